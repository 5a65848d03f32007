package com.lorvidex.eventlive.viewobjects

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject

open class DelayedLoadViewObject(
            val load: ((CustomViewObject) -> Unit) -> Unit
): CustomViewObject {

    /**
     * Implement this VO in order for its holder to create a new vo when done loading.
     */
    open class DelayedLoadViewObjectHolder(itemView: View): CustomHolder<DelayedLoadViewObject>(itemView) {
        override fun initFromObject(
                obj: DelayedLoadViewObject,
                parentAdapter: CustomAdapter?) {
            // Each time load calls the callback, the card it gives replaces the one R.id.content
            // held, so a holder bound again shows one card.
            obj.load { viewObject ->
                val inflater = itemView.findViewById<FrameLayout>(R.id.content).context
                        .getSystemService( Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // Inflating with attachToRoot false applies the FrameLayout's layout params; the
                // view is then added explicitly.
                val cardView: View = inflater.inflate(
                        viewObject.getLayout(),
                        itemView.findViewById<FrameLayout>(R.id.content),
                        false)
                itemView.findViewById<FrameLayout>(R.id.content).removeAllViews()
                itemView.findViewById<FrameLayout>(R.id.content).addView(cardView)
                (viewObject.getHolder(cardView) as? CustomHolder<CustomViewObject>)?.initFromObject(viewObject)
            }
        }
    }

    /**
     * This placeholder layout must contain a FrameLayout with id content, which the holder fills
     * once loading finishes.
     */
    override fun getLayout(): Int =
            R.layout.empty


    override fun getHolder(itemView: View): CustomHolder<*> =
            DelayedLoadViewObjectHolder(itemView)
}
