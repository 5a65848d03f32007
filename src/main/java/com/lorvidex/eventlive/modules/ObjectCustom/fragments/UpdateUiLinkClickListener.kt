/*
 * On every tap, this creates a link from the main user to the fragment's object.
 * UpdateUiLinkCreatedCallback then shows a toast and refreshes the view.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import android.view.View
import com.lorvidex.eventlive.modules.ukLink.objects.UKLink
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig

class UpdateUiLinkClickListener(
        val link: UKConfig.Link,
        val fragment: ObjectCustomFragment
) : View.OnClickListener {
    /**
     * Unlike UpdateUiForEachClickListener, there is no existing-link check, so each tap calls
     * create.
     */
    override fun onClick(view: View?) {
        UKLink.create(
                UKUser.mainUser.id ?: "",
                "user",
                fragment.objectId ?: "",
                fragment.objectType ?: "",
                true,
                UpdateUiLinkCreatedCallback(this)
        )
    }
}
