/*
 * Renders a half-width square card for one ObjectCustom, with a title, a picture and a one-line
 * subtitle; a tap opens the object's detail screen. The adapter gets a holder and layout from the
 * card, then calls initFromObject. When the card holds only an id and type, that method fetches
 * the object, stores it in the card's obj, and then calls initView. initView fills each view from
 * config field ids resolved through getInformations.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.viewobjects

import android.net.Uri
import android.view.View
import android.widget.ImageView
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

/**
 * Inside this default, obj is the constructor argument, not the later-updated property. A card
 * built with null therefore always navigates with objId and objType. Any null id or type reaches
 * the bundle as an empty string.
 */
class ObjectCustomSquareDetailCard(var obj: ObjectCustom?, val objId: String? = null, val objType: String? = null,val listener: View.OnClickListener = object : View.OnClickListener {
    override fun onClick(view: View) {
        val controller = Navigation.findNavController(view)
        controller.navigate(
            R.id.action_global_objectCustomFragment,
            bundleOf("customId" to (obj?.obj?.id ?: objId).orEmpty(), "customType" to (obj?.config?.id ?: objType).orEmpty())
        )
    }
}) : CustomViewObject {
    override fun getHolder(itemView: View): ObjectCustomSquareDetailCardHolder =
        ObjectCustomSquareDetailCardHolder(
            itemView
        )

    override fun getLayout(): Int =
        R.layout.item_object_sqaure_detail_card

    override fun isHalf(): Boolean = true
    class ObjectCustomSquareDetailCardHolder(itemView: View) : CustomHolder<ObjectCustomSquareDetailCard>(itemView) {
        /**
         * The async getById callback both caches the object on the card and draws it. Rebinding
         * the same card then goes straight to initView. An unknown objType yields no config and
         * leaves the views unset.
         */
        override fun initFromObject(obj: ObjectCustomSquareDetailCard, parentAdapter: CustomAdapter?) {
            if (obj.obj == null) {
                val config = UKConfig.config.getConfig(obj.objType.orEmpty())
                if (config != null) ObjectCustom.getById(config, obj.objId.orEmpty(), onResponse = {
                    obj.obj = it
                    initView(obj, parentAdapter)
                })
            } else
                initView(obj, parentAdapter)
        }

        /**
         * Returns without touching the views until obj.obj is set. Any config field that is
         * missing, whether title, picture or subtitle, gives a null text.
         */
        fun initView(obj: ObjectCustomSquareDetailCard, parentAdapter: CustomAdapter?) {
            obj.obj?.let {
                val nameText = it.config.title?.id?.let {
                        it1 -> it.obj.getInformations(it1)
                }
                val nameLabel = itemView.findViewById<CustomTextView>(R.id.name_text)
                nameLabel.text = nameText
                val picUrl = it.config.picture?.id?.let {
                        it1 -> it.obj.getInformations(it1)
                }
                itemView.findViewById<ImageView>(R.id.picture_view).setFit(picUrl)
                // Without a picture, show a generated avatar based on the name
                if (picUrl.isNullOrEmpty()) {
                    itemView.findViewById<ImageView>(R.id.picture_view).setFit(Uri.Builder()
                        .scheme("https")
                        .authority("ui-avatars.com")
                        .appendPath("api")
                        .appendQueryParameter("name", nameText).build().toString())
                }
                // Only a missing picture field in the config hides the image; an empty picture
                // value still shows the fallback avatar.
                if (it.config.picture == null) {
                    itemView.findViewById<ImageView>(R.id.picture_view).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.picture_view).visibility = View.VISIBLE
                }
                val subtitle = it.config.subtitle?.id?.let { it1 ->
                    it.obj.getInformations(
                        it1
                    )
                }
                // A missing subtitle field sets null text, so the subtext view shows nothing.
                itemView.findViewById<CustomTextView>(R.id.name_subtext).text = subtitle
                itemView.findViewById<CustomTextView>(R.id.name_subtext).maxLines = 1
                // Image and row share one listener, so both open the same destination.
                itemView.findViewById<ImageView>(R.id.picture_view).setOnClickListener(obj.listener)
                itemView.setOnClickListener(obj.listener)
            }
        }
    }
}
