/*
 * A click listener that does nothing when its view is tapped.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

import android.view.View

val UpdateUiEmptyClickListener = View.OnClickListener {  }
