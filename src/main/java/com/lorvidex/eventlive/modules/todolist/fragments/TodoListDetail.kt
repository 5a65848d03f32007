package com.lorvidex.eventlive.modules.todolist.fragments

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.appbar.AppBarLayout
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.modules.todolist.objects.UKTodoListUser
import com.lorvidex.eventlive.modules.todolist.objects.UKTodoListValue
import com.lorvidex.eventlive.modules.todolist.viewmodels.OneTodoListViewModel
import com.lorvidex.eventlive.modules.todolist.viewobjects.UKTodoListCheckThumbnail
import com.lorvidex.eventlive.modules.todolist.viewobjects.UKTodoListUserThumbnail
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats

class TodoListDetail : Fragment() {

    var todoListId: String = ""
    private var todoList: UKTodoListUser? = null
    private var viewModel: OneTodoListViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A saved id takes precedence, so a recreated fragment keeps the list it was showing even
        // if the navigation arguments differ; onSaveInstanceState writes this same key.
        todoListId = savedInstanceState?.getString("todoListId") ?: TodoListDetailArgs.fromBundle(arguments).todoListId
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_todolist_detail, container, false)
    }

    fun reload() {

        // ViewModelProviders.of(this) scopes the model to this fragment, and observe(viewLifecycleOwner)
        // ties the observer to the lifecycle of its view.
        val oneTodoListViewModel = ViewModelProviders.of(this).get(OneTodoListViewModel::class.java)
        oneTodoListViewModel.init(todoListId)

        // Each emission replaces the cached list, so later calls to updateCheck and onPause work
        // on the latest data.
        oneTodoListViewModel.liveData.observe(viewLifecycleOwner, Observer<UKTodoListUser> { todoListUser ->
            this.todoList = todoListUser
            this.updateUi(todoListUser)
        })

        this.viewModel = oneTodoListViewModel
    }

    override fun onPause() {
        this.viewModel = null
        Log.d("SAVE", "SAVEEEEEEEEEEEEEEEEEEEEEEEEEEEEE")
        // The save callback is empty, so the result of the save is ignored here; nothing is saved
        // if no list has arrived yet.
        this.todoList?.obj?.save({

        })

        super.onPause()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        UKStats.sendStats("SHOW_PAGE", "todolist_detail", todoListId)
        // This runs after onCreateView has inflated the layout, so view is set; a null configured
        // colour falls back to black.
        view!!.findViewById<AppBarLayout>(R.id.title_layout).setBackgroundColor(UKConfig.getConfig().mainColor
            ?: Color.BLACK)

        // Subscribing here, after the view exists, makes sure updateUi can find the recycler view
        // when data arrives.
        reload()
    }

    fun updateCheck(value: UKTodoListValue, check: Boolean) {
        todoList?.let {

            val list = it.list
            list.forEach {
                // Matching is by id rather than by reference, so every entry sharing the toggled
                // value's id gets the new flag.
                if (it.id == value.id) {
                    it.check = check
                }
            }

            todoList!!.list = list

            todoList?.obj?.save({

            })

            updateUi(it)
        }
    }

    private fun updateUi(todoList: UKTodoListUser) {
        this.todoList = todoList

        val todoListThumbnail = UKTodoListUserThumbnail(todoList)
        // The header comes first, followed by one check row per value, so a list of three values
        // produces four view objects.
        val valueThumbnails = mutableListOf<Any>()
        valueThumbnails.add(todoListThumbnail)
        todoList.list.forEach { value ->
            valueThumbnails.add(UKTodoListCheckThumbnail(value, fun(check: Boolean) {
                Log.d("CHECKKK ", "CHECk -> " + check)
                updateCheck(value, check)
            }))
        }

        view!!.findViewById<CustomRecyclerView>(R.id.recycler_view).setViewObjects(valueThumbnails.toList())
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("todoListId", todoListId)
        super.onSaveInstanceState(outState)
    }
}
