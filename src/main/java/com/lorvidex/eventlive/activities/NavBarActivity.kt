package com.lorvidex.eventlive.activities

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.localizedStrict
import java.util.Stack

/**
 * An activity with the app's tab bar (R.id.navigation) under its navigation host
 * (R.id.nav_host_fragment). The tabs are the modules of the config's tab bar, each through its
 * newTabItem(); with home, a home tab comes first.
 */
open class NavBarActivity : AppCompatActivity() {

    val tabBarItems: MutableList<TabBarItem> = mutableListOf()

    /** The title of the tab tapped last, until the navigation it started has happened. */
    var lastPressed: String = ""

    /** The titles of the tabs whose navigation has happened, latest on top. */
    val navSelectedBackstack = Stack<String>()

    var unreadMessages: Int = 0

    private var home = true

    val navigationTabSelectedListener = AHBottomNavigation.OnTabSelectedListener { position, _ ->
        if (home && position == 0) {
            onHomeButtonPressed()
        } else {
            val item = tabBarItems.getOrNull(if (home) position - 1 else position)
            if (item == null) false else {
                lastPressed = item.title
                item.action(this)
            }
        }
    }

    /**
     * Builds the tab items from the config's tab bar, keeping the modules the user may see.
     */
    fun reloadTabBar() {
        tabBarItems.clear()
        val user = UKUser.mainUser
        for (module in UKConfig.config.tabBarV2?.takeIf { it.isNotEmpty() } ?: UKConfig.config.tabBar ?: emptyList()) {
            module ?: continue
            val ukModule = UKModule.newInstance(module.type.toString(), module)
            ukModule.context = this
            if (ukModule.getVisibility(user.state ?: "", user.groups))
                ukModule.newTabItem()?.let { tabBarItems.add(it) }
        }
    }

    /**
     * Shows the tab items in the bar; home puts the home tab first, before the config's tabs as
     * the user now may see them.
     */
    open fun updateNavBar(home: Boolean = true) {
        this.home = home
        if (home) reloadTabBar()
        val navigation = findViewById<AHBottomNavigation>(R.id.navigation) ?: return
        navigation.removeAllItems()
        val items = mutableListOf<AHBottomNavigationItem>()
        if (home)
            items.add(AHBottomNavigationItem(localizedStrict("TAB_HOME", "Accueil"), ContextCompat.getDrawable(this, R.drawable.tab_home)))
        for (item in tabBarItems) {
            val icon = item.icon?.let { ContextCompat.getDrawable(this, it) } ?: ColorDrawable(Color.TRANSPARENT)
            items.add(AHBottomNavigationItem(item.title, icon))
        }
        // The bar holds at most five tabs.
        navigation.addItems(items.take(MAX_TABS))
        navigation.accentColor = UKConfig.config.mainColor ?: Color.BLACK
        navigation.defaultBackgroundColor = UKConfig.config.navbarColor ?: Color.WHITE
        navigation.setCurrentItem(0, false)
    }

    /**
     * Goes back to the home screen.
     */
    open fun onHomeButtonPressed(): Boolean {
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.view?.let {
            Navigation.findNavController(it).popBackStack(R.id.homeFragment, false)
        }
        return true
    }

    /**
     * A permission that a view model asked for through this activity is answered to the screen
     * shown, which handles its request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment
            ?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        private const val MAX_TABS = 5
    }
}
