/*
 * Maps a loaded list to thumbnails for the speakers row. A null input, or an input that is not a
 * List, yields an empty list. Each user becomes a PictureThumbnail showing the user's name and
 * picture, and tapping it opens that user's page through the fragment.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules.fragments

import android.graphics.Color
import android.view.View
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.viewobjects.HorizontalList
import com.lorvidex.eventlive.viewobjects.PictureThumbnail

class CreateHomeUserListView(
        val fragment : CapIndustrieAgendaFragment
) : (List<*>?) -> List<CustomViewObject> {
    override fun invoke(list: List<*>?): List<CustomViewObject> {
        return HorizontalList.createObjList(list as? List<UKUser> ?: emptyList()) { user: UKUser -> PictureThumbnail(user.fullName,user.pictureUrl,-1,Color.BLACK, View.OnClickListener { fragment.navigateToUserPage(it,user.id!!) }) }
    }
}
