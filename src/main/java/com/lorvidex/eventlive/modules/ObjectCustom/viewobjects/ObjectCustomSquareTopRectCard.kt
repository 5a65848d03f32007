/*
 * Describes a half-width card with a coloured title band and a picture, which opens the
 * custom-object screen when tapped. The card holds either the ObjectCustom or an id and type that
 * the holder uses to load it. Once loaded, the object is stored back on the card so later binds
 * skip the lookup. Binding goes through initFromObject, which either loads asynchronously and then
 * calls initView, or calls initView directly.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.viewobjects

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.Navigation

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.setFit

class ObjectCustomSquareTopRectCard(
        var obj: ObjectCustom?,
        val objId: String? = null,
        val objType: String? = null,
        val listener: View.OnClickListener = View.OnClickListener {
            /**
             * The default listener passes the loaded object's ids when they exist, otherwise the
             * constructor's objId and objType, and an empty string when both are null; e.g. with
             * obj null and objId "42", customId is "42".
             */
            Navigation.findNavController(it).navigate(R.id.action_global_objectCustomFragment,
                    bundleOf(
                            "customId" to (obj?.obj?.id ?: objId ?: ""),
                            "customType" to (obj?.config?.id
                                    ?: objType ?: "")
                    ))
        }
) : CustomViewObject {
    override fun getHolder(itemView: View): CustomHolder<*> {
        return ObjectCustomSquareTopRectCardHolder(itemView)
    }

    override fun isHalf(): Boolean {
        return true
    }

    override fun getLayout(): Int {
        return R.layout.item_object_square_top_card
    }

    class ObjectCustomSquareTopRectCardHolder(itemView: View) : CustomHolder<ObjectCustomSquareTopRectCard>(itemView) {
        private var boundObj: ObjectCustomSquareTopRectCard? = null

        override fun initFromObject(obj: ObjectCustomSquareTopRectCard, parentAdapter: CustomAdapter?) {
            boundObj = obj
            // Load the object by id first when it was not supplied
            if (obj.obj == null)
                // When no config matches objType, nothing is loaded and initView is never called
                // for this bind.
                UKConfig.config.getConfig(obj.objType ?: "")?.let {
                    ObjectCustom.getById(it, obj.objId ?: "") {
                        // Storing the result on the card means a later bind of the same card goes
                        // straight to initView.
                        obj.obj = it
                        // The holder may have been bound to a different card before the load
                        // finished, so only the card still bound is drawn and a late result cannot
                        // overwrite newer content.
                        if (boundObj === obj)
                            initView(obj, parentAdapter)
                    }
                }
            else
                initView(obj, parentAdapter)
        }

        fun initView(obj: ObjectCustomSquareTopRectCard, parentAdapter: CustomAdapter?) {
            // While the object is still missing nothing is updated, so the views keep their
            // previous content.
            obj.obj?.let { main ->
                val mainInfos = main.config.title?.id?.let { main.obj.getInformations(it) }
                (itemView.findViewById<CustomTextView>(R.id.name_text)).text = mainInfos
                (itemView.findViewById<CustomTextView>(R.id.name_text) as TextView)
                        .setTextColor(UKConfig.config.colorOverMainColor
                                ?: Color.WHITE)

                (itemView.findViewById<CustomTextView>(R.id.name_text) as View)
                        .setBackgroundColor(
                                UKConfig.config.mainColor
                                        ?: Color.BLACK
                        )

                val picture = main.config.picture?.id?.let { main.obj.getInformations(it) }
                itemView.findViewById<ImageView>(R.id.picture_view).setFit(picture)
                // Fall back to a generated avatar built from the title
                if (picture == null || picture.isEmpty()) {
                    itemView.findViewById<ImageView>(R.id.picture_view).setFit(Uri.Builder().scheme("https").authority("ui-avatars.com").appendPath("api").appendQueryParameter("name", mainInfos).build().toString())
                }
                // Visibility follows whether the config defines a picture field, not the resolved
                // value, so an object with an empty picture still shows the avatar fallback.
                if (main.config.picture == null) {
                    itemView.findViewById<ImageView>(R.id.picture_view).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.picture_view).visibility = View.VISIBLE
                }

                main.config.subtitle?.id?.let { main.obj.getInformations(it) }
                // The picture and the whole card share one listener, so tapping either one
                // triggers the same navigation.
                itemView.findViewById<ImageView>(R.id.picture_view).setOnClickListener(obj.listener)
                itemView.setOnClickListener(obj.listener)
            }
        }
    }
}
