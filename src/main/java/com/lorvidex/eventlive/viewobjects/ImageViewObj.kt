/*
 * Shows one image by URL, and its holder decides what a tap or long press does from the URL and
 * the edit flag, using the callback for edits.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.ImageActivity
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.utils.set

import kotlinx.android.synthetic.main.item_image_view.view.image_view

class ImageViewObj(var url: String,
                   var editMode: Boolean,
                   var callback: () -> Unit) : CustomViewObject {
    override fun getLayout(): Int
        = R.layout.item_image_view

    override fun getHolder(itemView: View): CustomHolder<*> {
        return ImageViewObjHolder(itemView)
    }

    class ImageViewObjHolder(itemView: View) : CustomHolder<ImageViewObj>(itemView) {
        /**
         * with(itemView) makes the synthetic image_view resolve against this row's own view.
         */
        override fun initFromObject(obj: ImageViewObj, parentAdapter: CustomAdapter?) = with(itemView) {
            image_view.set(obj.url)

            // Holders are reused for other rows, so listeners left by the previous object are
            // cleared before new ones are set.
            image_view.setOnClickListener(null)
            image_view.setOnLongClickListener(null)
            // A non-empty URL opens ImageActivity on tap and runs the callback on long press only
            // in edit mode; an empty URL in edit mode runs the callback on tap; otherwise no
            // listener is set.
            when {
                obj.url != "" -> {
                    image_view.set(obj.url)
                    image_view.setOnClickListener {
                        ImageActivity.start(it.context, obj.url)
                    }
                    if (obj.editMode) {
                        image_view.setOnLongClickListener {
                            obj.callback()
                            // Returning true consumes the long press, so the tap handler does not
                            // also fire.
                            true
                        }
                    }
                }
                obj.editMode -> {
                    image_view.setOnClickListener {
                        obj.callback()
                    }
                }
            }
        }
    }
}
