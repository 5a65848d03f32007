/*
 * Shared single-instance click listener whose click handler does nothing.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View

private object HtmlClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
