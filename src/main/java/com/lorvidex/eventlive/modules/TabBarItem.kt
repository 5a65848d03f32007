/*
 * Builds a tab entry from a module's config, with a nullable drawable icon and a title.
 */
package com.lorvidex.eventlive.modules

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.NavBarActivity
import com.lorvidex.eventlive.utils.getResId

data class TabBarItem(val module: UKModule, val action: (NavBarActivity) -> Boolean) {
    val icon: Int?
    val title: String

    init{
        // Any failure, including a null image that makes !! throw, leaves icon null.
        this.icon = try {
            val name = module.config.image!!
            getResId(name, R.drawable::class)
        } catch (e: Exception) {
            null
        }

        // A null titleValue becomes the text "null".
        this.title = module.config.titleValue.toString()
    }
}
