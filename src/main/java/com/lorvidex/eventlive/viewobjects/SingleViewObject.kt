package com.lorvidex.eventlive.viewobjects

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject

/**
 * Shows optional heading text above an object produced later by the load function. Empty text
 * hides the heading.
 */
class SingleViewObject(
    val text: String = "",
    load: (onLoaded: (obj: CustomViewObject) -> Unit) -> Unit
): DelayedLoadViewObject(load) {

    override fun getHolder(itemView: View): CustomHolder<*> {
        return SingleViewObjectHolder(itemView)
    }

    override fun getLayout(): Int {
        return R.layout.layout_single_object
    }

    class SingleViewObjectHolder(itemView: View): DelayedLoadViewObjectHolder(itemView) {
        override fun initFromObject(obj: DelayedLoadViewObject, parentAdapter: CustomAdapter?) {
            // Binding waits for load's callback. Nothing inside the frame is filled until the
            // object arrives.
            obj.load { loadedObj ->
                val text = (obj as? SingleViewObject)?.text ?: ""
                // The heading is also hidden when obj is not a SingleViewObject, because the text
                // then falls back to empty.
                itemView.findViewById<CustomTextView>(R.id.text_view).visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
                itemView.findViewById<CustomTextView>(R.id.text_view).text = text
                // Inflate the loaded object's layout into the content frame and bind it
                val view = (itemView.findViewById<FrameLayout>(R.id.content).context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(loadedObj.getLayout(), itemView.findViewById<FrameLayout>(R.id.content), false)
                // The view was inflated with attachToRoot false, so it takes the frame's layout
                // params and is attached only here, in place of the card a former bind left.
                itemView.findViewById<FrameLayout>(R.id.content).removeAllViews()
                itemView.findViewById<FrameLayout>(R.id.content).addView(view)
                // Only the CustomHolder type is checked at runtime. If getHolder returns something
                // else, binding is skipped.
                @Suppress("UNCHECKED_CAST")
                (loadedObj.getHolder(view) as? CustomHolder<CustomViewObject>)?.initFromObject(loadedObj)
            }
        }
    }

}
