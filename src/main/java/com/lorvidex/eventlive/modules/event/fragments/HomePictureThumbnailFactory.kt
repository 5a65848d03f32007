/*
 * Builds a thumbnail for one picture whose click opens the fragment's picture page. It passes the
 * clicked view, the picture and the whole list it was given, or an empty list when that is null.
 */
package com.lorvidex.eventlive.modules.event.fragments

import android.view.View
import com.lorvidex.eventlive.modules.PhotoWall.objects.UkPicture
import com.lorvidex.eventlive.modules.PhotoWall.viewobjects.UkPictureThumbnail

internal class HomePictureThumbnailFactory(
    private val owner: HomePictureListMapper,
    private val list: List<UkPicture>?,
) : (UkPicture) -> UkPictureThumbnail {
    override fun invoke(picture: UkPicture): UkPictureThumbnail =
        UkPictureThumbnail(
            picture,
            View.OnClickListener {
                val listToSend = list ?: emptyList()
                owner.fragment.navigateToPicturePage(it, listToSend, picture)
            },
        )
}
