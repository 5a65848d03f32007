/*
 * Renders one user as a picture thumbnail with their full name, picture URL and black colour. Its
 * click asks the owning fragment to open that user's page from the clicked view.
 */
package com.lorvidex.eventlive.modules.event.fragments

import android.graphics.Color
import android.view.View
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.viewobjects.PictureThumbnail

internal class HomeUserThumbnailFactory(
    private val owner: HomeUserListMapper,
) : (UKUser) -> PictureThumbnail {
    override fun invoke(user: UKUser): PictureThumbnail =
        PictureThumbnail(
            user.fullName,
            user.pictureUrl,
            -1,
            Color.BLACK,
            View.OnClickListener {
                owner.fragment.navigateToUserPage(it, user.id!!)
            },
        )
}
