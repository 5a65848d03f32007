/*
 * Starts the fragment's picture upload, with a callback that stores the resulting picture URL.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import com.lorvidex.eventlive.objects.ObjectCustom

class UpdateUiSendPictureAction(
        val fragment: ObjectCustomFragment,
        private val obj: ObjectCustom
) : () -> Unit {
    override operator fun invoke() = fragment.sendPicture(UpdateUiSendPictureCallback(this))
}
