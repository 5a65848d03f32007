package com.lorvidex.eventlive.objects

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.set
import org.json.JSONObject

/**
 * Shows a campaign's first image. Each bind counts one view and each tap one click, each saved
 * alone on the campaign so that one count never writes back a stale copy of the other (checkView
 * and checkClick compare these counts with maxViews and maxClick); a tap then opens linkUrl, when
 * there is one.
 */
class UKCampaignThumbnailHolder(itemView: View) : CustomHolder<UKCampaign>(itemView) {

    override fun initFromObject(obj: UKCampaign, parentAdapter: CustomAdapter?) {
        itemView.findViewById<ImageView>(R.id.imageView).set(obj.images.firstOrNull())
        obj.obj.informations?.put("views", obj.views + 1)
        UKObjectService.updateObject(UKCampaign.type, obj.obj.id ?: "", JSONObject().put("views", obj.views), {})

        itemView.setOnClickListener { v ->
            obj.obj.informations?.put("click", obj.click + 1)
            UKObjectService.updateObject(UKCampaign.type, obj.obj.id ?: "", JSONObject().put("click", obj.click), {})
            if (obj.linkUrl.isNotEmpty())
                v.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(obj.linkUrl)))
        }
    }
}
