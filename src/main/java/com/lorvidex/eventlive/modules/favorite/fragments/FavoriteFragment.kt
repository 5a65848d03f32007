/*
 * Shows the user's favorites in one recycler list, grouped by kind, with an empty-state view when
 * there are none. After the view exists, onActivityCreated observes FavoritesViewModel's map of
 * type key to items. Each emission goes to updateUi, which turns the raw items into view objects
 * stored in mapList. reloadCollectionView then flattens mapList into titled sections and pushes
 * them to the recycler.
 */
package com.lorvidex.eventlive.modules.favorite.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.ObjectCustom.viewobjects.ObjectCustomCard
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.event.viewobjects.UkEventThumbnail
import com.lorvidex.eventlive.modules.favorite.viewmodels.FavoritesViewModel
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.viewobjects.UserCard
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.ItemTitle

/**
 * A simple [Fragment] subclass.
 */
class FavoriteFragment : Fragment() {

    /**
     * Maps each section key to its view objects and is rebuilt from scratch on every LiveData
     * emission. Being a HashMap, it gives the sections no fixed order.
     */
    var mapList = HashMap<String, ArrayList<CustomViewObject>>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_favorite, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<CustomTextView>(R.id.title_text).text = localizedStrict("MY_FAVORITE", "Mes favoris")

        UKStats.sendStats("SHOW_PAGE",  "favoris_list")
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // requireView calls in updateUi always have a view to use.
        ViewModelProviders.of(this)
            .get(FavoritesViewModel::class.java)
            .getLiveData()
            .observe(viewLifecycleOwner, Observer<Map<String, List<Any>>> {
                updateUi(it)
            })
    }

    fun reloadCollectionView(){
        val keys = mapList.keys
        val list = arrayListOf<CustomViewObject>()
        // Adds a title followed by its items for each non-empty key. For example, {"UKEvent": [e1,
        // e2], "user": []} yields [event title, e1, e2]: the user key is skipped, and with a size
        // of 3 the empty view is hidden.
        for (key in keys){
            val res = mapList.get(key)
            val count =  res?.size ?: 0
            if (count <= 0) continue
            when (key.toLowerCase()){
                "ukevent" -> {
                    val title = UKConfig.config.getModule("EVENT")?.titleValue ?: "Events"
                    list.add(ItemTitle(title))
                }
                "user" -> {
                    val title = localizedStrict("USERS","Les utilisateurs")
                    list.add(ItemTitle(title))
                }
                else -> {
                    // Other keys are looked up with their original case. A missing config gives an
                    // empty-named title, localized with the name itself as the fallback.
                    val conf = UKConfig.config.getConfig(key)
                    val name = conf?.name ?: ""
                    val title = localizedStrict(name,name)
                    list.add(ItemTitle(title))
                }
            }
            res?.let { list.addAll(it) }
        }
        requireView().findViewById<CustomRecyclerView>(R.id.item_view).setViewObjects(list)
        if (list.size == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.empty_view).visibility = View.VISIBLE
        }else{
            requireView().findViewById<ConstraintLayout>(R.id.empty_view).visibility = View.GONE
        }
    }

    private fun updateUi(favorites: Map<String, List<Any>>) {

        mapList.clear()
        requireView().findViewById<CustomRecyclerView>(R.id.item_view).setViewObjects(emptyList())
        favorites.keys.forEach { key ->
            if (mapList[key] == null){
                mapList[key] = arrayListOf()
            }
            // Keys are matched case-insensitively, and each item is cast to the type its key
            // implies, so a list holding another type throws ClassCastException. Tapping an event
            // thumbnail opens the event detail, passing the event's obj.id as eventId.
            val res = favorites[key]?.map {
                when(key.toLowerCase()){
                    "ukevent" -> UkEventThumbnail(it as UKEvent,
                        View.OnClickListener { view ->
                            val nav = Navigation.findNavController(view)
                            nav.navigate(R.id.action_global_eventDetailFragment, bundleOf("eventId" to it.obj.id))
                        })
                    "user" -> UserCard(it as UKUser)
                    else -> ObjectCustomCard(it as ObjectCustom)
                }
            }
            // When a key's list is null, the empty placeholder set above stays, and
            // reloadCollectionView skips it.
            res?.let { mapList.put(key, ArrayList(it)) }
        }
        reloadCollectionView()
    }
}
