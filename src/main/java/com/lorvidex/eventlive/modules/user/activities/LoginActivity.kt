/*
 * Runs the login screen and sends a caller that passes a non-empty "userType" extra straight on to
 * registration, carrying that type along. On first creation it applies the configured main color.
 * Each resume checks whether the user is now logged in; if so, it stores the token and closes, and
 * closing refreshes the main tab bar.
 */
package com.lorvidex.eventlive.modules.user.activities

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.MainActivity
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.ThemeColors
import com.lorvidex.eventlive.utils.bundleOf

class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        setContentView(R.layout.activity_login)

        try {
            val userType = intent.getStringExtra("userType")
            Bundle().putString("userType", userType)
            // A missing extra or an absent host view throws here, and the catch leaves the start
            // destination on screen.
            if (userType!!.isNotEmpty()) {
                val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                Navigation.findNavController(host!!.view!!).navigate(
                    R.id.action_loginFragment_to_registerFragment,
                    bundleOf("userType" to userType)
                )
            }
        } catch (e: Exception) {

        }

        // Skipped on recreation, such as after rotation, so the color is set once per launch.
        if (savedInstanceState == null) {
            UKConfig.getConfig().mainColor?.let { ThemeColors.setNewThemeColor(this, it) }
        }

    }

    override fun onResume() {
        super.onResume()
        // Logged in
        if (UKUser.mainUser.isLogin) {
            // The token goes to a private preferences file named after the package, written
            // asynchronously by apply before the screen closes.
            val editor = getSharedPreferences(this.packageName, Context.MODE_PRIVATE).edit()
            editor.putString("authToken", UKUser.mainUser.authToken)
            editor.apply()
            finish()
        }
    }

    override fun finish() {
        // Closing signed in: the tab bar shows the tabs this user may see.
        if (UKUser.mainUser.isLogin) MainActivity.instance?.updateNavBar()
        super.finish()
    }
}
