/*
 * Builds a card for a linked object whose tap opens that object's page with its id and config id,
 * and either id being null throws only at tap time.
 */
package com.lorvidex.eventlive.modules.user.fragments

import android.view.View
import com.lorvidex.eventlive.modules.ObjectCustom.viewobjects.ObjectCustomCard
import com.lorvidex.eventlive.objects.ObjectCustom

internal class ObjectCustomCardFactory(private val mapper: ObjectCustomListMapper)
    : (ObjectCustom) -> ObjectCustomCard {
    override fun invoke(obj: ObjectCustom) = ObjectCustomCard(obj, null, null, View.OnClickListener { view ->
        mapper.fragment.navigateToObjectCustomePage(
            view,
            obj.obj.id!!,
            obj.config.id!!
        )
    })
}
