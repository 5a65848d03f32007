/*
 * Shows one level of a configured document tree and lets the user open categories, document
 * details, PDFs or chat channels, or search across all documents. onActivityCreated reads idConfig
 * and parentId from the navigation arguments or the saved state, finds the module in UKConfig, and
 * calls reload. reload subscribes to DocViewModel's live data, and each emission stores the full
 * list in docs and calls updateUi. updateUi turns either the current level or the search matches
 * into thumbnails and hands them to the recycler view. The search view listeners call
 * updateSearch, which sets inSearch and redraws the list.
 */
package com.lorvidex.eventlive.modules.doc.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.doc.objects.UKDoc
import com.lorvidex.eventlive.modules.doc.viewmodels.DocViewModel
import com.lorvidex.eventlive.modules.doc.viewobjects.UKDocCategoryThumbnail
import com.lorvidex.eventlive.modules.doc.viewobjects.UKDocChannelThumbnail
import com.lorvidex.eventlive.modules.doc.viewobjects.UKDocOtherThumbnail
import com.lorvidex.eventlive.modules.myevent.viewmodels.MyEventViewModel
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKGroup
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.bundleOf

class DocListFragment : Fragment() {

    /**
     * Set in onActivityCreated before reload runs. The click handlers and onSaveInstanceState read
     * it.
     */
    private lateinit var idConfig : String

    /**
     * Id of the module found for idConfig, passed to DocViewModel.init. It is empty when no module
     * matches.
     */
    private var typeDoc = ""

    private var myEventViewModel: MyEventViewModel? = null

    private var viewModel : DocViewModel? = null

    /**
     * The latest full list from the live data. updateUi filters a copy each time and never changes
     * this list.
     */
    private var docs = listOf<UKDoc>()

    /**
     * Category whose children are shown. Null or empty means the top level, that is, documents
     * with an empty parent.
     */
    private var parentId : String? = null
    /**
     * True while the query is non-empty. It makes updateUi search all of docs instead of the
     * current level.
     */
    var inSearch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_doc, container, false)
    }

    fun reload(){
        // ViewModelProviders.of(this) scopes the view model to this fragment. Observing with
        // viewLifecycleOwner stops updates once the view is destroyed.
        viewModel = ViewModelProviders.of(this)[DocViewModel::class.java]
        viewModel!!.init(typeDoc)
        viewModel!!.liveData.observe(viewLifecycleOwner, Observer<List<UKDoc>> {
            docs = it
            // Reapplies the current search text so that new data keeps the filtered view. updateUi
            // uses the text only when inSearch is set.
            updateUi(requireView().findViewById<SearchView>(R.id.search_view).query.toString())

        })
    }

    fun updateUi(search : String? = null){

        Log.d("PARENT ID", "PARENT ID ${parentId}")
        // For example, parentId "12" keeps documents whose parent is "12", while a null or ""
        // parentId keeps documents whose parent is empty.
        var items = docs.filter {
            if (parentId != null && parentId!!.isNotEmpty())
                it.parent == parentId
            else it.parent.isEmpty()
        }

        // A search looks through every document, not only the current level
        if (inSearch && search != null){
            // "  annual  report " gives ["annual", "report"]. Splitting on single spaces leaves
            // empty strings between repeated spaces, and the filter removes them.
            val keys = search.trim().split(" ").filter { it.isNotEmpty() }
            // A document matches when any key is a case-sensitive substring of the string form of
            // obj.informations. The result replaces the level filter, so matches can come from any
            // depth.
            items = docs.filter { item ->
                var result = false
                keys.forEach {
                    if (item.obj.informations.toString().contains(it))
                        result = true
                }

                result
            }
        }


        // Each document maps to a list because a forumgroup entry can yield zero or several
        // thumbnails. The lists are flattened below.
        val componentList = items.map { item ->

            if (item.type == "cat")
                listOf(UKDocCategoryThumbnail(item, View.OnClickListener { v ->
                    Log.d("CLIQUE", "CLIQUE CAT")
                    // Navigates with the same idConfig and this category's obj.id as the new
                    // parentId.
                    Navigation.findNavController(v).navigate(R.id.action_global_docFragment, bundleOf("idConfig" to idConfig, "parentId" to item.obj.id))

                }))
            else if (item.type == "forumgroup"){

                // If there is no main user, a forumgroup entry yields no thumbnails. With three
                // groups, two having a channelId and the user in one of those, exactly one
                // thumbnail appears.
                val groups = UKGroup.all
                val user = UKUser.getMainUser()

                // One thumbnail per group with a channel that the main user belongs to
                groups.map { group ->
                    if (group.channelId.isNotEmpty() && user != null && user.isInGroups(listOf(group.index)))
                        // The style only chooses the thumbnail class. Both kinds open the group's
                        // channel.
                        if (item.style == "category")
                            UKDocCategoryThumbnail(item,  View.OnClickListener { view ->
                                Navigation.findNavController(view).navigate(R.id.action_global_channelFragment, bundleOf("channelId" to group.channelId))
                            })
                        else
                            UKDocChannelThumbnail(group.name, item, View.OnClickListener { view ->
                                Navigation.findNavController(view).navigate(R.id.action_global_channelFragment, bundleOf("channelId" to group.channelId))
                            })
                    else null
                }.filterNotNull()
            }
            else
                listOf(if (item.style == "category")
                        UKDocCategoryThumbnail(item,  View.OnClickListener { v ->

                            if (item.type == "obj"){
                                // Click action depends on type: obj opens the detail screen with
                                // docId, pdf opens the web view, and forum opens the channel named
                                // by objectId. Any other type shows a thumbnail that does nothing
                                // when clicked.
                                Navigation.findNavController(v).navigate(R.id.action_global_docDetailFragment, bundleOf("idConfig" to idConfig, "docId" to item.obj.id))

                            }
                            else if (item.type == "pdf"){
                                Log.d("URLLLl ", "URLLLl ${item.url}")
                                // isPDF is passed as the string "true", not a boolean.
                                Navigation.findNavController(v).navigate(R.id.action_global_webViewCustomActivity, bundleOf("url" to item.url, "title" to item.title, "isPDF" to "true"))
                            }
                            else if (item.type == "forum"){
                                Navigation.findNavController(v).navigate(R.id.action_global_channelFragment, bundleOf("channelId" to item.objectId))
                            }

                        })
                    else
                        UKDocOtherThumbnail(item, View.OnClickListener { v ->

                            if (item.type == "obj"){
                                // Same click handling as the category-style branch. Only the
                                // thumbnail class differs.
                                Navigation.findNavController(v).navigate(R.id.action_global_docDetailFragment, bundleOf("idConfig" to idConfig, "docId" to item.obj.id))

                            }
                            else if (item.type == "pdf"){
                                Log.d("URLLLl ", "URLLLl ${item.url}")
                                Navigation.findNavController(v).navigate(R.id.action_global_webViewCustomActivity, bundleOf("url" to item.url, "title" to item.title, "isPDF" to "true"))
                            }
                            else if (item.type == "forum"){
                                Navigation.findNavController(v).navigate(R.id.action_global_channelFragment, bundleOf("channelId" to item.objectId))
                            }

                        }))
        }
        // Flattens the per-document lists, in document order, into the single list the recycler
        // view takes.
        val components = arrayListOf<CustomViewObject>()

        componentList.forEach {
            components.addAll(it)
        }

        with(requireView()) {
            findViewById<CustomRecyclerView>(R.id.item_view).setViewObjects(components)

            findViewById<CustomRecyclerView>(R.id.item_view).setAdapter(findViewById<CustomRecyclerView>(R.id.item_view).getAdapter_2())
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Sends a page-view stat each time this runs.
        UKStats.sendStats("SHOW_PAGE", "doc_view", "")

        // On first creation the values come from the Safe Args arguments; on recreation they come
        // from the bundle written in onSaveInstanceState. A missing saved parentId becomes "",
        // which updateUi treats like null.
        if (savedInstanceState == null) {
            idConfig = DocListFragmentArgs.fromBundle(arguments).idConfig
            parentId = DocListFragmentArgs.fromBundle(arguments).parentId
        }
        else{
            idConfig = savedInstanceState.getString("idConfig") ?: ""
            parentId = savedInstanceState.getString("parentId") ?: ""
        }

        // Trimming lets " 12 " match a parent of "12". A null parentId stays null.
        parentId = parentId?.trim()

        val config = UKConfig.config

        val item = config.getModuleUd(idConfig)
        // If no module is found, typeDoc is empty and the title text is set to null.
        typeDoc = item?.id ?: ""

        val title = requireView().findViewById<CustomTextView>(R.id.title_text)

        title.text = item?.titleValue

        // Must run after typeDoc is set, because reload passes it to DocViewModel.init.
        reload()

        // The title is hidden while the search field is open.
        requireView().findViewById<SearchView>(R.id.search_view).setOnSearchClickListener {
            requireView().findViewById<CustomTextView>(R.id.title_text).setVisibility(View.INVISIBLE)
        }

        // Shows the title again and returns to the level view. Returning false lets SearchView do
        // its default close handling.
        requireView().findViewById<SearchView>(R.id.search_view).setOnCloseListener {
            requireView().findViewById<CustomTextView>(R.id.title_text).setVisibility(View.VISIBLE)
            updateSearch(null)
            false

        }

        requireView().findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Every keystroke refilters docs. Returning false leaves the event unconsumed.
            override fun onQueryTextChange(s: String): Boolean {
                updateSearch(s)
                return false
            }

        })

    }

    /**
     * SearchView text comes back with the restored view state, so a non-empty query here reruns
     * the search against docs.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (requireView().findViewById<SearchView>(R.id.search_view).query.toString().isNotEmpty())
            updateSearch(requireView().findViewById<SearchView>(R.id.search_view).query.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (requireView().findViewById<SearchView>(R.id.search_view).query.toString().isNotEmpty())
            updateSearch(requireView().findViewById<SearchView>(R.id.search_view).query.toString())
    }

    fun updateSearch(s: String?) {
        Log.d("UPDATE SEARCH", "SEARCHHHH update")
        // A null or empty string clears inSearch, and updateUi shows the level view again. The
        // title is only hidden here; the close listener shows it again.
        inSearch = s?.isNotEmpty() ?: false
        if(inSearch) requireView().findViewById<CustomTextView>(R.id.title_text).setVisibility(View.INVISIBLE)
        updateUi(s)
    }


    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onLowMemory() {
        super.onLowMemory()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onActivityCreated when savedInstanceState is not null.
        outState.putString("idConfig", idConfig)
        outState.putString("parentId", parentId)
        super.onSaveInstanceState(outState)
    }

}
