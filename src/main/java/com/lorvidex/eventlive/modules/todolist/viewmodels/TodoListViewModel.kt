/*
 * Loads every to-do list matching the base class's groupFilter and publishes them through its own
 * LiveData.
 */
package com.lorvidex.eventlive.modules.todolist.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.todolist.objects.UKTodoListUser

class TodoListViewModel : CustomViewModel<List<UKTodoListUser>>() {
    private val _todolist = MutableLiveData<List<UKTodoListUser>>()

    /**
     * The base getLiveData is called only for its side effects, and its result is dropped.
     * Observers get _todolist, the object that refreshData fills.
     */
    override fun getLiveData(): LiveData<List<UKTodoListUser>> {
        super.getLiveData()
        return _todolist
    }

    override fun refreshData() {
        UKTodoListUser.getAll(groupFilter){
            _todolist.value = it
        }
    }
}
