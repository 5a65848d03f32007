/*
 * The rows and the fragment live in the view's own adapter. viewObjects and fragment read and
 * write adapter_2, so assigning a list replaces the adapter's list and redraws every row. The
 * JvmName-renamed accessors and the set methods give Java callers the same access under other
 * names.
 */
package com.lorvidex.eventlive.customs

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of view objects. It builds its own adapter; without a layout manager from XML, cells
 * fill rows in two columns where a half cell takes one. paginationCallback runs when the list is
 * scrolled to its end.
 */
class CustomRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RecyclerView(context, attrs, defStyle) {

    @get:JvmName("adapter2")
    val adapter_2: CustomAdapter = CustomAdapter()

    @set:JvmName("assignIdPage")
    var _idPage: String? = null

    @set:JvmName("assignPaginationCallback")
    var paginationCallback: (() -> Unit)? = null

    @get:JvmName("viewObjectList")
    @set:JvmName("assignViewObjects")
    var viewObjects: List<CustomViewObject>
        get() = adapter_2.viewObjects
        set(value) {
            // Copied into a mutable list because the adapter keeps a MutableList.
            // notifyDataSetChanged then rebinds all rows.
            adapter_2.viewObjects = value.toMutableList()
            adapter_2.notifyDataSetChanged()
        }

    @get:JvmName("fragmentValue")
    @set:JvmName("assignFragment")
    var fragment: Fragment?
        get() = adapter_2.fragment
        set(value) { adapter_2.fragment = value }

    init {
        // RecyclerView's constructor applies a layoutManager attribute from XML before this block
        // runs, so null here means none was given.
        if (layoutManager == null)
            setColumns(2, true)
        adapter = adapter_2
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only a forward scroll (dx or dy above zero) that leaves no room forward on
                // either axis calls the callback.
                if ((dx > 0 || dy > 0) && !canScrollVertically(1) && !canScrollHorizontally(1))
                    paginationCallback?.invoke()
            }
        })
    }

    fun getAdapter_2(): CustomAdapter = adapter_2

    fun getViewObjects(): List<CustomViewObject> = viewObjects

    fun setViewObjects(viewObjects: List<Any?>) {
        this.viewObjects = viewObjects.filterIsInstance<CustomViewObject>()
    }

    fun set_idPage(id: String) {
        _idPage = id
    }

    fun setPaginationCallback(callback: () -> Unit) {
        paginationCallback = callback
    }

    fun setFragment(fragment: Fragment?) {
        this.fragment = fragment
    }

    fun setColumns(columns: Int) = setColumns(columns, false)

    private fun setColumns(columns: Int, halves: Boolean) {
        layoutManager = GridLayoutManager(context, columns).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Example with two columns and halves on: a half cell spans 1 column, and any
                // other cell, or a position past the list, spans 2. With halves off, as
                // setColumns(columns) gives, every cell spans 1.
                override fun getSpanSize(position: Int): Int =
                    if (!halves || adapter_2.viewObjects.getOrNull(position)?.isHalf() == true) 1 else columns
            }
        }
    }

    fun update() {
        adapter_2.notifyDataSetChanged()
    }
}
