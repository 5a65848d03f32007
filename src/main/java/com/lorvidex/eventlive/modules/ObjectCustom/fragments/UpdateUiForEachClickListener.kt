/*
 * Handles a tap by linking the main user to the fragment's object once. It stores the new link and
 * the tintWait text in shared Ref holders, then reloads all links and refreshes the view model.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import android.view.View
import com.lorvidex.eventlive.modules.ukLink.objects.UKLink
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import kotlin.jvm.internal.Ref

class UpdateUiForEachClickListener(
        private val str: Ref.ObjectRef<String>,
        private val contains: Ref.ObjectRef<UKLink>,
        private val configLink: UKConfig.Link,
        private val fragment: ObjectCustomFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // Only create the link when the user is not linked to this object yet
        if (contains.element == null) {
            // Missing user, object id or type are sent as empty strings.
            UKLink.create(UKUser.mainUser.id ?: "",
                    "user",
                    fragment.objectId ?: "",
                    fragment.objectType ?: "",
                    true,
                    {
                        // Once this link is stored, contains.element is non-null, so later taps
                        // skip creation.
                        contains.element = it
                        // str is a shared Ref, so whoever else holds it sees this text.
                        str.element = configLink.tintWait ?: ""
                        UKLink.reloadAll { fragment.viewModel?.refreshData() }
                    }
            )
        }
    }
}
