/*
 * Shows the app list layout and does little else. It inflates that layout and sets a title label
 * in onCreate. In onActivityCreated it only calls the superclass.
 */
package com.lorvidex.eventlive.modules.usekey.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.lorvidex.eventlive.R
import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 */
class UsekeyListApp : Fragment() {
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.title = "Ajouter une application"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_usekey_list_app, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    companion object {
        /**
         * Uses a global action, so any NavController whose graph holds that action can open this
         * screen from its current destination.
         */
        @JvmStatic
        fun navigate(controller: NavController) {
            controller.navigate(R.id.action_global_usekeyListApp)
        }
    }
}
