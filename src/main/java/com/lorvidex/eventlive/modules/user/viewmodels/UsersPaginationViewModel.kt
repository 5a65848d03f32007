/*
 * Drives a paged, searchable list of users for one screen. When a search text or any filter is
 * set, refreshData and getNextPage both go through search, which sends a stats event and queries
 * searchTwo. Otherwise they page through getPaginate with the states, groups and sorter stored by
 * initialize. The shared page counter is raised by getNextPage before each fetch and reset by
 * reloadAll. After every fetch, each user's keyword ids are resolved with one request per user,
 * and the list is published again as each answer arrives.
 */
package com.lorvidex.eventlive.modules.user.viewmodels

import android.util.Log
import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.services.UKObjectService
import org.json.JSONArray

class UsersPaginationViewModel : CustomViewModel<List<UKUser>>() {
    /**
     * Zero-based page index shared by both fetch paths; a first load uses 0 and each getNextPage
     * call asks for the next one.
     */
    private var page = 0
    private var states : List<String>? = null
    private var sorter : String? = null
    private var groups : List<String>? = null
    var search : String? = null
    /**
     * Each pair holds a custom field and its chosen value; a non-empty list alone switches loading
     * to search, even with no text.
     */
    var filterSelected : List<Pair<UKConfig.Companion.Custom , String>> = listOf()


    /**
     * Stores the paging criteria for later getPaginate calls; search also reads groups.
     */
    fun initialize(states : List<String>? , groups : List<String>? , sorter : String? ) {
        this.states = states
        this.sorter = sorter
        this.groups = groups
    }

    override fun refreshData() {
        Log.d("UPDATE SEARCH" , "SEARCHHHH refreshdata $search")
        // Text or filters take over: search is called with no callback, so its result replaces the
        // list instead of being appended.
        if (search.isNullOrEmpty() == false) {
            search()
            return
        } else if (filterSelected.isEmpty() == false) {
            search()
            return
        }


        Log.d("SEARCH" , "SEARCHHHHHH")
        // toList hands the service copies of the stored lists; a null states or groups stays null.
        UKUserService.getPaginate(page , states?.toList() , groups?.toList() , sorter , { users ->
            if (users != null)
            {
                // The main user is left out of the displayed list
                data.value = users.filter { user -> user.id != (UKUser.mainUser.id ?: "") }
                // This loop walks the unfiltered rows, so the main user's keyword ids are looked
                // up too even though it is not shown.
                for (user in users) {
                    // A missing keywords entry, or one that is not a JSON array, throws inside the
                    // try and yields null, so that user is skipped; every element must be a String
                    // or the cast below throws.
                    user.informations?.let { infos ->
                        val keywordsResult =
                            try { infos.get("keywords") as JSONArray } catch (_: Exception) { null }
                        if (keywordsResult != null) {
                            val array = ArrayList<String>(keywordsResult.length())
                            for (n in 0 until keywordsResult.length()) array.add(keywordsResult.get(n) as String)
                            if (array.isNotEmpty()) {
                                UKObjectService.getKeywordsByIds(
                                    array , {
                                        user.keywords = it
                                        // Assigns the same list again so it is published once more
                                        // with this user's keywords filled in.
                                        data.value = data.value
                                    }
                                )
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Searches the current page; with a callback (a later page, from getNextPage) the results are
     * added to the list and the callback says whether the last page was reached.
     */
    fun search(callback: ((Boolean, Boolean) -> Unit)? = null) {
        // With neither text nor filters, nothing is sent and the callback is not invoked.
        if (search.isNullOrEmpty() && filterSelected.isEmpty()) return

        UKStats.sendStats("SEARCH" , "user" , search)

        var searchParam = mutableListOf<Pair<String , String>>()

        if (filterSelected.isNotEmpty()) {
            // A filter whose field has no id is sent with an empty key.
            searchParam = filterSelected.map { p -> Pair(p.first.id ?: "" , p.second) }.toMutableList()
        }

        // The search text is matched against each of the searchable fields
        search?.let { s ->
            if (s.isNotEmpty()) {
                // Example: text "ana" with one filter (city, Paris) gives five pairs: (city,
                // Paris), (email, ana), (firstName, ana), (lastName, ana), (keywordsValueString,
                // ana).
                for (key in name) {
                    searchParam.add(
                        Pair(key , s)
                    )
                }
            }
        }

        // Unlike getPaginate, these results are not filtered for the main user, and states and
        // sorter are not passed.
        UKUserService.searchTwo(
            values = searchParam.toList() ,
            groups = groups ,
            page = page , and = false , onResponse = { result -> result?.let {
                    // A first page of results replaces the list; a later one is added to it.
                    data.value = if (callback != null) (data.value ?: emptyList()) + result else result
                    Log.d("UPDATE SEARCH" , "SEARCHHHH MODELRESULT")
                    for (user in result) {
                        user.informations?.let { infos ->
                            val keywordsResult =
                                try { infos.get("keywords") as JSONArray } catch (_: Exception) { null }
                            if (keywordsResult != null) {
                                val array = ArrayList<String>(keywordsResult.length())
                                for (n in 0 until keywordsResult.length()) array.add(keywordsResult.get(n) as String)
                                if (array.isNotEmpty()) {
                                    UKObjectService.getKeywordsByIds(
                                        array , {
                                            user.keywords = it
                                            data.value = data.value
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
                callback?.invoke(result.isEmpty(), false)
            }
        )
    }

    /**
     * Field keys that receive the search text; a new list is built on each read.
     */
    val name : List<String>
    get() { return listOf("email" , "firstName" , "lastName" , "keywordsValueString") }

    fun getNextPage(callback : (Boolean , Boolean) -> Unit) {
        // The page is raised before the fetch, so the first call after reloadAll requests page 1.
        page++
        if (search.isNullOrEmpty() == false) {
            search(callback)
            return
        } else if (filterSelected.isEmpty() == false) {
            search(callback)
            return
        }

        UKUserService.getPaginate(
            page , states?.toList() , groups?.toList() , sorter ,
            {
                users -> users?.let { rows ->
                    data.value = (data.value ?: emptyList()) + rows.filter { user -> user.id != (UKUser.mainUser.id ?: "") }
                    // Iterates the whole accumulated list, so keywords for rows from earlier pages
                    // are requested again.
                    for (user in data.value ?: emptyList()) {
                        user.informations?.let { infos ->
                            val keywordsResult =
                                try { infos.get("keywords") as JSONArray } catch (_: Exception) { null }
                            if (keywordsResult != null) {
                                val array = ArrayList<String>(keywordsResult.length())
                                for (n in 0 until keywordsResult.length()) array.add(keywordsResult.get(n) as String)
                                if (array.isNotEmpty()) {
                                    UKObjectService.getKeywordsByIds(
                                        array , {
                                            user.keywords = it
                                            data.value = data.value
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
                // First flag: last page reached (empty result), second flag: error
                callback(users?.isEmpty() == true , false)
            } ,
            { callback(false , true) }
        )
    }

    fun reloadAll() {
        // Restarts at page 0, and refreshData then replaces the list rather than appending to it.
        page = 0
        refreshData()
    }

}
