/*
 * Shows a two-level filter picker in an AlertDialog: first the filter categories of a config, then
 * the values of one category, where each tap toggles a (category, value) pair in filterSelected.
 * initWithConfigId must run before use, since it loads the filters and wires the back and reset
 * buttons. currentSelected tracks which level is on screen, and null means the category list.
 * Because filterSelected is replaced rather than mutated, each view object keeps the list it was
 * built with, so every change rebuilds the visible level.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.dialog

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.modules.ObjectCustom.dialog.viewobjects.FilterListViewObject
import com.lorvidex.eventlive.modules.ObjectCustom.dialog.viewobjects.FilterOneViewObject
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKConfig.Companion.Custom
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.comments.BaseDialogHelper

class FilterListDialog(context: Context) : BaseDialogHelper() {
    /**
     * Inflated on first access; the builder below reads it during construction, so it is created
     * together with the dialog.
     */
    override val dialogView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.filter_list_dialog, null)
    }
    override val builder: AlertDialog.Builder = AlertDialog.Builder(context).setView(dialogView)

    private var filters: List<Custom> = listOf()
    /**
     * Pairs of filter category and chosen value; several values may be picked, in one category or
     * across several.
     */
    var filterSelected: List<Pair<Custom, String>> = listOf()
    var objectId = ""


    val itemView: CustomRecyclerView by lazy { dialogView.findViewById(com.lorvidex.capindustrie.R.id.item_view) }

    val backButton: ImageButton by lazy {
        dialogView.findViewById(R.id.back_button)
    }

    val resetButton: Button by lazy {
        dialogView.findViewById(R.id.reset_button)
    }

    val filterTitle: TextView by lazy {
        dialogView.findViewById(com.lorvidex.capindustrie.R.id.title_text)
    }


    private var currentSelected: Custom? = null

    fun initWithConfigId(id: String, filterSelected: List<Pair<Custom, String>>){
        var filter = UKConfig.config.getConfig(id)?.filter
        // An empty id takes the filters of the registration form
        if (id.isEmpty())
            filter = UKConfig.config.inscription?.filter
        Log.d("Filtersssss", "Filterrrrr ${filter?.size}")
        // A config without filters, or an unknown id, yields an empty list rather than null.
        filters = filter ?: listOf()
        this.filterSelected = filterSelected

        initListFilter()

        backButton.setOnClickListener {
            currentSelected = null
            initListFilter()
        }

        // Clears every selection and redraws whichever level is showing, so the user stays on the
        // current category.
        resetButton.setOnClickListener {
            this.filterSelected = listOf()
            if (currentSelected == null)
                initListFilter()
            else
                initListCurrentFilter()
        }
    }

    /**
     * Top level: the back button is hidden because there is nothing to go back to, and tapping a
     * category opens its values.
     */
    fun initListFilter(){
        filterTitle?.let {
            it.text = localizedStrict("FILTER_TITLE", "Filtrer")
        }
        backButton.visibility = View.INVISIBLE
        itemView.setViewObjects(
            filters.map { custom ->
                FilterListViewObject(
                    obj = custom,
                    filterSelected = filterSelected,
                    listener  = View.OnClickListener {
                        currentSelected = custom
                        initListCurrentFilter()
                    }
                )
            }
        )
        itemView.adapter = itemView.adapter
    }

    /**
     * Toggles a pair matched by category id and value. Example: with [(colour, "red")], tapping
     * "red" under colour removes it, leaving [], while tapping "blue" appends (colour, "blue").
     */
    fun addOrRemove(config: Custom, value: String){
        filterSelected.firstOrNull{ it.second == value && it.first.id == config.id }.let {
            if (it == null)
                filterSelected = filterSelected.plus(config to value)
            else
                filterSelected = filterSelected.minus(it)
        }
    }

    fun initListCurrentFilter(){

        backButton.visibility = View.VISIBLE
        currentSelected?.let { currentSelected ->
            filterTitle?.let {
                it.text = currentSelected.tintValue
            }
            itemView.setViewObjects(
                currentSelected.valuesList?.map { value ->
                    FilterOneViewObject(
                        value = value,
                        filterSelected = filterSelected,
                        listener  = View.OnClickListener {
                            addOrRemove(currentSelected, value)
                            val scrollX = itemView.scrollX
                            val scrollY = itemView.computeVerticalScrollOffset()
                            // The layout manager state is saved before the rebuild and restored
                            // after it, so toggling a value does not jump the list back to the
                            // top.
                            val scrollPosition = itemView.layoutManager?.onSaveInstanceState()
                            Log.d("scroll", "scrolll  $scrollX / $scrollY")
                            val index = currentSelected.valuesList?.indexOf(value)
                            initListCurrentFilter()
                            if (index != null)
                                itemView.layoutManager?.onRestoreInstanceState(scrollPosition)
                        }
                    )
                } ?: listOf()
            )
            itemView.adapter = itemView.adapter
        }
    }

    override fun onCancelListener(func: () -> Unit): AlertDialog.Builder? {
        Log.d("CANCELLLLLL", "CANCELLLLLL")
        return super.onCancelListener(func)
    }

}
