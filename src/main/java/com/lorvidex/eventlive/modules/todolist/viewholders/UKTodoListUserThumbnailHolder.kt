/*
 * Binds one to-do list summary row by showing the list's name and day label, counting its checked
 * entries, and coloring a status view by how many are done. All values are read from the
 * UKTodoListUserThumbnail passed in on each bind.
 */
package com.lorvidex.eventlive.modules.todolist.viewholders

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.todolist.viewobjects.UKTodoListUserThumbnail

class UKTodoListUserThumbnailHolder(itemView: View) : CustomHolder<UKTodoListUserThumbnail>(
    itemView
) {
    override fun initFromObject(obj: UKTodoListUserThumbnail, parentAdapter: CustomAdapter?) {
        itemView.findViewById<TextView>(R.id.title_text).text = obj.todolist.name
        itemView.findViewById<TextView>(R.id.date_label).text = obj.todolist.dayName()
        // Counts the checked entries; with 2 of 5 entries checked, the label reads "2 / 5" and the
        // middle color is used.
        var nb = 0
        for (valueValue in obj.todolist.list) {
            if (valueValue.check)
                nb++
        }
        itemView.findViewById<TextView>(R.id.state_label).text = "$nb / ${obj.todolist.list.size}"
        // An empty list gives nb == 0 and size 0, so it takes this first branch and never reaches
        // the all-checked case.
        if (nb == 0) {
            itemView.findViewById<ConstraintLayout>(R.id.back_state_view).setBackgroundColor(Color.parseColor("#E74C3C"))
        } else if (nb == obj.todolist.list.size) {
            itemView.findViewById<ConstraintLayout>(R.id.back_state_view).setBackgroundColor(Color.parseColor("#8ABD56"))
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.back_state_view).setBackgroundColor(Color.parseColor("#E2733E"))
        }
        // A click listener is attached only when the view object carries one.
        obj.listener?.let {
            itemView.setOnClickListener(it)
        }
    }
}
