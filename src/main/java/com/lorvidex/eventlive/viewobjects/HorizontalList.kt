/*
 * Describes one horizontal list row: a title, optional group filter, colour, listeners, key and
 * module, plus the row's children from one of two sources. The children are either a fixed objects
 * list, or a viewModel class with a creator that maps a value of type T to child objects. Each
 * public constructor fills one source and passes null for the other. getLayout and getHolder pair
 * the row with object_horizontal_list and HorizontalListHolder, and createObjList builds capped
 * child lists.
 */
package com.lorvidex.eventlive.viewobjects

import android.graphics.Color
import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.holders.HorizontalListHolder
import com.lorvidex.eventlive.objects.UKConfig

import kotlin.math.min

/**
 * Private, so every instance comes through a public constructor, which keeps objects and the
 * viewModel/creator pair from being set together.
 */
class HorizontalList<T> private constructor(var title: String,
                                            var groupFilter: List<String>?,
                                            var objects: List<CustomViewObject>?,
                                            var viewModel: Class<*>?,
                                            var creator: ((T) -> List<CustomViewObject>)?,
                                            var color: Int,
                                            var listener: View.OnClickListener?,
                                            var callback: ((CustomViewModel<*>) -> Unit)?,
                                            var key: Any? = null,
                                            var module: UKConfig.Companion.Module? = null,
                                            var showMoreTitle: Boolean = true) : CustomViewObject {
    override fun getLayout(): Int
        = R.layout.object_horizontal_list

    constructor(title: String,
                groupFilter: List<String>?,
                objects: List<CustomViewObject>? = null,
                color: Int = Color.BLACK,
                listener: View.OnClickListener? = null,
                callback: ((CustomViewModel<*>) -> Unit)? = null,
                key: Any? = null,
                module: UKConfig.Companion.Module? = null,
                showMoreTitle: Boolean = true)
            : this(title, groupFilter, objects, null, null, color, listener, callback, key, module, showMoreTitle)

    constructor(title: String,
                groupFilter: List<String>?,
                viewModel: Class<*>? = null,
                creator: ((T) -> List<CustomViewObject>)? = null,
                color: Int = Color.BLACK,
                listener: View.OnClickListener? = null,
                callback: ((CustomViewModel<*>) -> Unit)? = null,
                key: Any? = null,
                module: UKConfig.Companion.Module? = null,
                showMoreTitle: Boolean = true)
            : this(title, groupFilter, null, viewModel, creator, color, listener, callback, key, module, showMoreTitle)

    override fun getHolder(itemView: View): CustomHolder<*> {
        return HorizontalListHolder<T>(itemView)
    }

    companion object {
        /**
         * Maps at most maxSize items, taken from a shuffled copy when random is true, then appends
         * last if given; for example ten items with maxSize 4 and random false give items 0 to 3
         * mapped, plus last, for five entries.
         */
        fun <T, R: CustomViewObject> createObjList(list: List<T>, maxSize: Int = 4, random: Boolean = true, last: CustomViewObject? = null, action: (T) -> R): List<CustomViewObject> {
            val result = arrayListOf<CustomViewObject>()

            val source = if (random) list.shuffled() else list

            // min keeps the end index within the list, so a list shorter than maxSize is taken
            // whole; an empty list yields only last, or nothing.
            for (i in source.subList(0, min(maxSize, source.size)))
                result.add(action(i))

            if (last != null)
                result.add(last)

            return result
        }
    }
}
