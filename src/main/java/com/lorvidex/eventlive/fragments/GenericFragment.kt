/*
 * Shows a titled list of CustomViewObject items in a CustomRecyclerView, with the content passed
 * through static maps in the companion instead of the navigation bundle. Each navigate call stores
 * either a ready list, or a view model class with a mapper and an optional callback, under a
 * string key. It then passes only that key, the title, the config id and, in the view model case,
 * a comma-joined group filter as arguments. onActivityCreated restores these strings and looks the
 * key up in objectMap first, then modelMap, where the observed live data drives later updates.
 * onSaveInstanceState writes the strings back so the key survives recreation.
 */
package com.lorvidex.eventlive.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.user.fragments.UsersListFragmentArgs
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.bundleOf

open class GenericFragment : Fragment() {

    /**
     * Assigned in onActivityCreated and read in onSaveInstanceState, so saving before
     * onActivityCreated has run would throw on these uninitialized lateinit fields.
     */
    private lateinit var idConfig: String
    private lateinit var title: String
    private lateinit var key: String

    /**
     * Null means no filter; otherwise it holds the parts of a comma-joined string and is handed to
     * the view model in initViewModel.
     */
    var groupFilter: List<String>? = null

    private var objects : List<CustomViewObject>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_generic, container, false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A fresh start reads the navigation arguments; after recreation the values from
        // onSaveInstanceState are used, and missing entries become empty strings.
        if(savedInstanceState == null) {
            title = GenericFragmentArgs.fromBundle(arguments).title
            idConfig = GenericFragmentArgs.fromBundle(arguments).idConfig
            key = GenericFragmentArgs.fromBundle(arguments).objects
        } else {
            title = savedInstanceState.getString("title") ?: ""
            idConfig = savedInstanceState.getString("idConfig") ?: ""
            key = savedInstanceState.getString("objects") ?: ""
        }
        // Saved state takes precedence; otherwise the filter comes from the arguments through
        // UsersListFragmentArgs.
        val groupString = savedInstanceState?.getString("groupFilter") ?: UsersListFragmentArgs.fromBundle(arguments).groupFilter
        groupFilter = groupString.split(",")
        // Splitting an empty string gives [""], which is not empty, so the string itself is also
        // checked; "a,b" stays as [a, b].
        if(groupFilter.isNullOrEmpty() || groupString.isEmpty()){
            groupFilter = null
        }

        view!!.findViewById<CustomRecyclerView>(R.id.item_view)
            .set_idPage(idConfig)
        view!!.findViewById<CustomTextView>(R.id.title_text)
            .text = title

        // was soll angezeigt werden?
        objects = objectMap[key]
        // A ready list wins over a view model; if neither map holds the key, no objects are set.
        if(objects != null)
            updateUi(objects!!)
        else
            modelMap[key]?.let { initViewModel(it, key) }
    }

    protected fun initViewModel(model : Pair<Class<*>, (List<*>) -> List<CustomViewObject>>, key : String){
        // The view model is scoped to this fragment, so it is kept across configuration changes;
        // the cast assumes the stored class extends CustomViewModel.
        val m = ViewModelProviders.of(this)[model.first as Class<CustomViewModel<List<*>>>]
        // Runs before the filter is assigned and before observation starts, so the callback can
        // configure the model first.
        callbackMap[key]?.invoke(m)
        m.groupFilter = groupFilter
        // Bound to the view lifecycle, so updates stop when the view is destroyed; each emission
        // passes through the stored mapper.
        m.getLiveData().observe(viewLifecycleOwner, Observer {
            updateUi(model.second(it))
        })
    }

    protected fun updateUi(objects: List<CustomViewObject>) {
        view!!.findViewById<CustomRecyclerView>(R.id.item_view).setViewObjects(objects)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("idConfig", idConfig)
        outState.putString("title",title)
        outState.putString("objects",key)
        // A null filter is saved as an empty string, which onActivityCreated turns back into null.
        outState.putString("groupFilter", groupFilter?.joinToString(",") ?: "")
        super.onSaveInstanceState(outState)
    }

    companion object {
        @JvmStatic
        val objectMap = HashMap<String, List<CustomViewObject>>()
        @JvmStatic
        val modelMap = HashMap<String, Pair<Class<*>, (List<*>) -> List<CustomViewObject>>>()
        @JvmStatic
        val callbackMap = HashMap<String, ((CustomViewModel<*>) -> Unit)?>()

        @JvmStatic
        fun navigate(controller: NavController, title : String, idConfig: String, objects: List<CustomViewObject>){
            // Title plus the list's hash, e.g. "Events:12345", so the same title with a different
            // list gets its own entry.
            val key = "$title:${objects.hashCode()}"
            objectMap[key] = objects
            controller.navigate(R.id.action_global_genericFragment,  bundleOf(
                "title" to title,
                "idConfig" to idConfig,
                "objects" to key
            ))
        }

        @JvmStatic
        fun <T : ViewModel, U> navigate(controller: NavController, title : String, idConfig : String, viewModel : Class<T>, creator : (U) -> List<CustomViewObject>, groupFilter: UKConfig.Companion.UserStates?, callback : ((T) -> Unit)? = null){
            // Keyed by title and class, so repeating the same pair replaces the earlier mapper and
            // callback; their generic types are erased by the casts below.
            val key = "$title:${viewModel.hashCode()}"
            modelMap[key] = viewModel to creator as (List<*>) -> List<CustomViewObject>
            callbackMap[key] = callback as ((CustomViewModel<*>) -> Unit)?
            controller.navigate(R.id.action_global_genericFragment,  bundleOf(
                "title" to title,
                "objects" to key,
                "idConfig" to idConfig,
                "groupFilter" to (groupFilter?.joinToString(",") ?: "")
            ))
        }
    }
}
