/*
 * Binds one to-do entry to a Switch, showing the entry's title and checked state. When the user
 * toggles the switch to a state that differs from the entry's stored state, it reports the new
 * state through the view object's callback.
 */
package com.lorvidex.eventlive.modules.todolist.viewholders

import android.util.Log
import android.view.View
import android.widget.Switch

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.todolist.viewobjects.UKTodoListCheckThumbnail

class UKTodoListValueThumbnailHolder(itemView: View) : CustomHolder<UKTodoListCheckThumbnail>(
    itemView
) {
    override fun initFromObject(obj: UKTodoListCheckThumbnail, parentAdapter: CustomAdapter?) {
        itemView.findViewById<Switch>(R.id.switch_label).text = obj.value.title
        // The previous row's listener is removed and the state is set before the new listener is
        // attached, so this assignment reaches neither.
        itemView.findViewById<Switch>(R.id.switch_label).setOnCheckedChangeListener(null)
        itemView.findViewById<Switch>(R.id.switch_label).isChecked = obj.value.check
        itemView.findViewById<Switch>(R.id.switch_label).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked != obj.value.check) {
                Log.d("UPDATE", "CHECK $isChecked")
                obj.listener.invoke(isChecked)
            }
        }
    }
}
