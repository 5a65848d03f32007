/*
 * Turns a list of UKUser into PictureThumbnail view objects via HorizontalList.createObjList, each
 * showing the user's full name and picture with fixed white and black colors and navigating
 * through the fragment on click.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import android.graphics.Color
import android.view.View
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.viewobjects.HorizontalList
import com.lorvidex.eventlive.viewobjects.PictureThumbnail

class UserCardMapper(private val fragment: ObjectCustomFragment) : (List<UKUser>) -> List<CustomViewObject> {
    override fun invoke(users: List<UKUser>): List<CustomViewObject> {
        return HorizontalList.createObjList(users) { x ->
            PictureThumbnail(x.fullName, x.pictureUrl, Color.WHITE, Color.BLACK, View.OnClickListener {
                // The user id is read at click time and must be non-null then, as !! throws
                // otherwise.
                this.fragment.navigateToUserPage(it, x.id!!)
            })
        }
    }

}
