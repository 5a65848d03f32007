/*
 * Describes a solid-colour button as a list item. The data class carries the label, two colours, a
 * listener and a mutable half flag, and its nested holder copies these onto R.id.button when
 * bound. createFromConfig takes its colours from UKConfig, falling back to black and white when
 * the config leaves them null.
 */
package com.lorvidex.eventlive.viewobjects

import android.graphics.Color
import android.view.View
import android.widget.Button

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.objects.UKConfig

data class FlatButton(
        val text: String,
        val color: Int = Color.BLACK,
        val textColor: Int = Color.WHITE,
        val onClickListener: View.OnClickListener = View.OnClickListener{},
        var half: Boolean = false
): CustomViewObject {

    class FlatButtonHolder(itemView: View): CustomHolder<FlatButton>(itemView) {
        /**
         * Every bind sets all four button properties, so a recycled holder keeps nothing from the
         * previous button. The trailing Unit makes the run block return Unit to match the
         * override.
         */
        override fun initFromObject(obj: FlatButton, parentAdapter: CustomAdapter?) = itemView.run{
            findViewById<Button>(R.id.button).text = obj.text
            findViewById<Button>(R.id.button).setBackgroundColor(obj.color)
            findViewById<Button>(R.id.button).setTextColor(obj.textColor)
            findViewById<Button>(R.id.button).setOnClickListener(obj.onClickListener)
            Unit
        }
    }

    override fun isHalf(): Boolean = half

    override fun getLayout(): Int =
            R.layout.item_flat_button

    override fun getHolder(itemView: View): CustomHolder<*> =
            FlatButtonHolder(itemView)

    companion object {
        @JvmStatic
        fun createFromConfig(text: String,
                             onClickListener: View.OnClickListener = View.OnClickListener{},
                             half: Boolean = false): FlatButton =
                FlatButton(
                        text = text,
                        color = UKConfig.config.mainColor ?: Color.BLACK,
                        textColor = UKConfig.config.colorOverMainColor ?: Color.WHITE,
                        onClickListener = onClickListener,
                        half = half)
    }
}
