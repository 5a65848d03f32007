/*
 * Hosts the usekey screens in a navigation host under a bottom tab bar with two tabs, one for the
 * add-by-code screen and one for the app list. onCreate publishes the activity through the
 * companion instance and applies theme colours. onInitialized then inflates the layout and binds
 * navController, and initNavigationBarUsekey styles the bar and appends the two tabs to the
 * inherited tabBarItems list. On first launch, while LoadingFragment.loaded is false, a two-second
 * background wait is followed by navigation to the add-by-code destination. Destination changes
 * push the last pressed tab name onto the inherited navSelectedBackstack.
 */
package com.lorvidex.eventlive.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.fragments.LoadingFragment
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.channel.viewmodels.PrivateChannelsViewModel
import com.lorvidex.eventlive.modules.usekey.fragments.UsekeyAddAppByCode
import com.lorvidex.eventlive.modules.usekey.fragments.UsekeyListApp
import com.lorvidex.eventlive.modules.usekey.objects.XConfigStatic
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.ThemeColors
import com.lorvidex.eventlive.utils.getFont
import org.jetbrains.anko.doAsync

class UsekeyActivity : NavBarActivity() {

    private lateinit var channelViewModel: PrivateChannelsViewModel
    /**
     * Assigned in onInitialized and read by both tab actions, so onInitialized must run before any
     * tab is pressed; an earlier read throws UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    private fun onInitialized() {
        // The layout has to be set first because the fragment and view lookups below search it;
        // each !! throws if nav_host_fragment is missing or its view is not yet created.
        setContentView(R.layout.activity_usekey)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!

        val navController = Navigation.findNavController(navHostFragment.view!!)
        this.navController = navController

        val navigation = findViewById<AHBottomNavigation>(R.id.navigation)
        // Tab presses go to the listener inherited from NavBarActivity.
        navigation.setOnTabSelectedListener(navigationTabSelectedListener)
        Log.d("USEKEY", "ACTIVITIYYY -----")


    }

    override fun onDestroy() {
        // Clears the shared reference only while it still points at this activity, so destroying
        // an older activity after a newer one was created leaves the newer reference in place.
        if (instance === this) instance = null
        super.onDestroy()
    }
    /**
     * Whatever home flag the caller passes, the base bar is always updated with false.
     */
    override fun updateNavBar(home: Boolean) {
        super.updateNavBar(false)

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("USEKEY", "ACTIVITIYYY ----- 2")
    }
    override fun onStart() {
        super.onStart()
    }
    override fun onNewIntent(intent: Intent) {
        setIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays set until onDestroy of this same activity clears it.
        instance = this
        ThemeColors(this)
        Log.d("USEKEY", "ACTIVITIYYY ----- 3")

        XConfigStatic.setContext(this)
        init()
        onInitialized()


        // On first launch, open the add-by-code screen after a short delay
        if (!LoadingFragment.loaded){
            // The wait runs off the main thread so the UI is not blocked, and the navigation is
            // posted back with runOnUiThread because navigation must happen on the UI thread.
            doAsync {
                Thread.sleep(2000)
                runOnUiThread {

                    // The host is looked up again after the delay because its view may be gone by
                    // then; if it is null, nothing happens and loaded stays false.
                    val navHostFragment =
                        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                           if (navHostFragment != null && navHostFragment.view != null) {

                                val navController = Navigation.findNavController(navHostFragment.view!!)
                                navController.navigate(R.id.usekeyAddAppByCode)

                                var navigation = findViewById<AHBottomNavigation>(R.id.navigation)
                                navigation.visibility = View.VISIBLE
                                // Set only after a successful navigation, so a later onCreate
                                // skips the delayed jump only once it has actually happened.
                                LoadingFragment.loaded = true

                            }
                }

            }
        }
        // Runs after onInitialized, so the nav host view and the navigation bar already exist when
        // they are looked up.
        initNavigationBarUsekey()
    }
    override fun onHomeButtonPressed(): Boolean {
        val navHostFragment1 = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        if (navHostFragment1.view != null) {
            val navController = Navigation.findNavController(navHostFragment1.view!!)
            // Pops every destination above homeFragment and keeps homeFragment itself; if
            // homeFragment is not on the stack, nothing is popped.
            navController.popBackStack(R.id.homeFragment,false)
        }
        return super.onHomeButtonPressed()
    }
    protected fun initNavigationBarUsekey() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        if (navHostFragment != null && navHostFragment.view != null) {
            val navController = Navigation.findNavController(navHostFragment.view!!)

            // Each destination change moves a non-empty lastPressed onto navSelectedBackstack and
            // then clears it, so only the change that follows a tab press is recorded, and other
            // navigations push nothing.
            navController.addOnDestinationChangedListener { controller, destination, _ ->

                if (lastPressed != "") {
                    navSelectedBackstack.push(lastPressed)
                }
                lastPressed = ""

            }

        }


        val navigationContainer = findViewById<AHBottomNavigation?>(R.id.navigation)

        if (navigationContainer != null) {

            navigationContainer.setTitleTypeface(
                getFont(
                    context = navigationContainer.context,
                    name = "Gilroy"

                )
            )

            navigationContainer.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW)


            // Falls back to a black accent and a white background when the config leaves those
            // colours null.
            navigationContainer.accentColor =
                if (UKConfig.config.mainColor != null) UKConfig.config.mainColor!! else Color.BLACK
            navigationContainer.setBackgroundColor(
                if (UKConfig.config.navbarColor != null) UKConfig.config.navbarColor!! else Color.WHITE
            )
            navigationContainer.setBehaviorTranslationEnabled(
                false
            )

            navigationContainer.setColored(false)

        }





        val addAppByCode: UKModule = UKModule.newInstance(
            "",
            UKConfig.Companion.Module(
                text = "Ajouter"
            )
        )
        // Both branches return true, so the action reports true even when the host view is missing
        // and no navigation took place.
        val addAppByCodeItem = TabBarItem(
            module = addAppByCode,
            action = {
                val navHostFragment =
                    it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                if (navHostFragment != null && navHostFragment.view != null) {

                    (UsekeyAddAppByCode).navigate(navController)

                    true
                } else true
            }
        )
        val listApp: UKModule = UKModule.newInstance(
            "",
            UKConfig.Companion.Module(
                text = "liste"
            )
        )
        val listAppItem = TabBarItem(
            module = listApp,
            action = {
                val navHostFragment1 =
                    it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)

                if (navHostFragment1 != null && navHostFragment1.view != null) {

                    (UsekeyListApp).navigate(navController)

                    true
                } else true
            }
        )

        // Insertion order sets the tab order, add-by-code first and list second; every call to
        // this method appends two more items before the bar is refreshed.
        tabBarItems.add(addAppByCodeItem)
        tabBarItems.add(listAppItem)

        updateNavBar(false)

    }
    private fun init(){



    }
    companion object {
        private const val configUrl = "https://api.applications.example/jsonconfig"
        /**
         * Holds the most recently created activity until it is destroyed.
         */
        var instance: UsekeyActivity? = null

    }
}
