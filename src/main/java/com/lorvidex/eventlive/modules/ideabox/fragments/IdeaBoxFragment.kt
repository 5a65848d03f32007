/*
 * Shows the idea box screen. It works out which module config it belongs to, takes its title from
 * that config, and fills a recycler list from the view model's live data, with one row per idea
 * under an add button. The add button opens a dialog, and when the dialog completes it calls
 * reloadData, which observes the live data again so that updateUi rebuilds the list.
 */
package com.lorvidex.eventlive.modules.ideabox.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.ideabox.objects.UKIdeaBox
import com.lorvidex.eventlive.modules.ideabox.viewmodels.IdeaBoxViewModell
import com.lorvidex.eventlive.modules.ideabox.viewobjects.IdeaViewObjects
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.FlatButton

class IdeaBoxFragment : Fragment() {

    /**
     * Key of the module config. It is set in onActivityCreated before any read and written back in
     * onSaveInstanceState, so a recreated fragment reuses it.
     */
    private lateinit var idConfig: String

    var mapList : HashMap<String,ArrayList<CustomViewObject>> = HashMap()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_idea_box, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A null bundle means first creation, so the id comes from the navigation arguments;
        // otherwise the value stored by onSaveInstanceState is read back.
        when(savedInstanceState)
        {
            null -> {
                val args = IdeaBoxFragmentArgs.fromBundle(arguments)
                idConfig = args.idConfig
            }
            else -> {
                idConfig = savedInstanceState.getString("idConfig") ?: ""
            }
        }

        //Text
        val textCounter = UKConfig.config.getModuleUd(idConfig)
        // Falls back to the localized default title when the config has no module for this id or
        // the module has no text.
        requireView().findViewById<CustomTextView>(R.id.title_text).text = textCounter?.text ?: localizedStrict("IDEA_BOX", "Boite à idées")

        UKStats.sendStats("SHOW_PAGE", "favoris_list")

        reloadData()
    }

    fun reloadData()
    {
        val model: IdeaBoxViewModell = ViewModelProviders.of(this).get(IdeaBoxViewModell::class.java)
        // Create the observer which updates the UI.
        val allNameObserver = Observer<List<UKIdeaBox>> { updateUi(it)  }// Update the UI
        // The observer is bound to this fragment's lifecycle, so updateUi runs only while the
        // fragment is started; the one of a former reload goes first.
        val live = model.liveData
        live.removeObservers(this)
        live.observe(this, allNameObserver)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("idConfig", idConfig)
        super.onSaveInstanceState(outState)
    }

    private fun updateUi(ideaBox: List<UKIdeaBox>)
    {
        mapList.clear()

        // Each idea becomes one row with an empty click action, and the rows keep the order of the
        // ideas.
        val listObj : List<CustomViewObject> = ideaBox.map { IdeaViewObjects( it) {} }

        val listHeaderObject : MutableList<CustomViewObject> = listObj.toMutableList();
        // The add button is inserted at index 0, so it always heads the list; two ideas give three
        // rows.
        listHeaderObject.add(0, FlatButton.createFromConfig(localizedStrict("IDEA_BOX_VC_ADD", "Ajouter"), View.OnClickListener {
            val alertDialog: AlertDialog? = context?.let {
                val helper = AddIdeaDialogHelper(it)
                // When the dialog reports completion, reloadData attaches a new observer, which
                // receives the live data's current value and redraws the list.
                helper.initWithObjectId(it) {
                    reloadData()
                }
                helper.create()
            }
            alertDialog?.show()
        }, false))

        requireView().findViewById<CustomRecyclerView>(R.id.item_view).viewObjects = listHeaderObject
    }
}
