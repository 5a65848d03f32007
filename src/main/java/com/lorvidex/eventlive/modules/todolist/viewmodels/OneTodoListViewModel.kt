/*
 * Loads a single to-do list by id into the base class's data. init must run before refreshData, or
 * reading the lateinit id throws UninitializedPropertyAccessException.
 */
package com.lorvidex.eventlive.modules.todolist.viewmodels

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.todolist.objects.UKTodoListUser

class OneTodoListViewModel : CustomViewModel<UKTodoListUser>() {
    private lateinit var id: String

    fun init(id: String) {
        this.id = id
    }
    override fun refreshData() {
        // getById calls back only with a loaded list.
        UKTodoListUser.getById(id){
            data.value = it
        }
    }
}
