/*
 * Click listener that opens ImageActivity for this row and passes it the row's pair.right value.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View
import com.lorvidex.eventlive.activities.ImageActivity
import com.lorvidex.eventlive.customs.CustomAdapter

private class PictureClickListener(val root: View, val holder: ItemTextPair.ItemTextPairHolder, val pair: ItemTextPair, val adapter: CustomAdapter?) : View.OnClickListener {
    override fun onClick(v: View?) {
        ImageActivity.start(root.context, pair.right)
    }
}
