/*
 * Click listener that opens a multiple-choice selector over pair.values and writes the result to
 * both pair.right and the text_right view.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.utils.showSelectorMultiple

private class MultipleSelectorClickListener(val root: View, val pair: ItemTextPair) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Checked entries are kept one per line, so "A\nC" splits to [A, C], and an empty string
        // gives one empty entry. The stored result must use the same separator for the checks to
        // carry over to the next click.
        val checks = pair.right.split("\n")
        root.context.showSelectorMultiple("",  pair.values.toTypedArray(), checks) {
            pair.right = it
            root.findViewById<CustomTextView>(R.id.text_right).text = it
        }
    }
}
