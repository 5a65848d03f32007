/*
 * Creates a FilterListDialog on the fragment's context, which must be attached, loads filters and
 * prior selections, applies the caller's block, then returns the built AlertDialog.
 */
@file:JvmName("FilterListDialogKt")

package com.lorvidex.eventlive.modules.ObjectCustom.dialog

import android.app.AlertDialog
import androidx.fragment.app.Fragment
import com.lorvidex.eventlive.objects.UKConfig.Companion.Custom

fun Fragment.showCommentFilterDialog(
    id: String,
    filterSelected: List<Pair<Custom, String>>,
    func: FilterListDialog.() -> Unit
): AlertDialog{
    val dialog = FilterListDialog(this.context!!).apply { this.initWithConfigId(id, filterSelected) }

    dialog.func()

    return dialog.create()
}
