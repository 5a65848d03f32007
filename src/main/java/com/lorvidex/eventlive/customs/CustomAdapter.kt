package com.lorvidex.eventlive.customs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lorvidex.eventlive.viewobjects.ItemTextPair
import com.lorvidex.eventlive.viewobjects.ItemTextPairHolderPictureClickA

/**
 * Shows view objects: each object's layout is its view type, its holder binds it. fragment is
 * the screen that owns the list, for cells that need it (picture upload).
 */
class CustomAdapter(var viewObjects: MutableList<CustomViewObject> = mutableListOf()) : RecyclerView.Adapter<CustomHolder<*>>() {

    @set:JvmName("assignFragment")
    var fragment: Fragment? = null

    private var recyclerView: RecyclerView? = null

    fun setFragment(fragment: Fragment?) {
        this.fragment = fragment
    }

    override fun getItemCount(): Int = viewObjects.size

    override fun getItemViewType(position: Int): Int = viewObjects[position].getLayout()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomHolder<*> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return viewObjects.first { it.getLayout() == viewType }.getHolder(view)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: CustomHolder<*>, position: Int) {
        (holder as CustomHolder<CustomViewObject>).initFromObject(viewObjects[position], this)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    /**
     * A tap on the picture of a form row: the picture is chosen and uploaded through fragment.
     */
    fun onClick(view: View) {
        val holder = recyclerView?.findContainingViewHolder(view) as? ItemTextPair.ItemTextPairHolder ?: return
        val obj = viewObjects.getOrNull(holder.bindingAdapterPosition) as? ItemTextPair ?: return
        ItemTextPairHolderPictureClickA(holder, obj, this).onClick(view)
    }
}
