/*
 * Opens an external web page for the main user when this module is selected. It takes the user's
 * first link for the configured url, asks UKExternalLink for an address tied to the other id on
 * that link, and starts a view intent with that address. Home tiles are built from the configured
 * style, and their clicks go through navigateToObjectCustomList, then navigateToMain, then
 * navigateToMainFromNav. A missing user, user id, url, link or other id ends the flow without
 * feedback; only a null address shows a toast.
 */
package com.lorvidex.eventlive.modules.externalLink

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.MainActivity
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.externalLink.`object`.UKExternalLink
import com.lorvidex.eventlive.modules.ukLink.objects.UKLink
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig

class ExternalLinkModule(config: UKConfig.Companion.Module): UKModule(config) {
    companion object {
        private const val moduleTitle: String = "OBJECT"

    }

    /**
     * Built once per module and shared by whichever home tile view newHomeItem creates.
     */
    private val homeOnClick = View.OnClickListener { v ->
        navigateToObjectCustomList(v)
    }

    override fun navigateToMainFromNav(nav: NavController) {
        val user = UKUser.getMainUser()
        if (user !== null) {
            val userId = user.id
            if (userId != null) {
                // The configured url does two jobs: it filters the user's links and is passed on
                // as the type argument of getLink, which becomes the "type" field of any link
                // record it creates.
                val url = this.config.url
                if (url != null) {
                    val links = UKLink.getWith(true, userId, "user", url)
                    if (links.isNotEmpty()) {
                        // Only the first returned link is used; any further links are ignored.
                        val id = links[0].getOtherId("user")
                        if (id != null) {
                            // The callback runs after the asynchronous search, and possibly a
                            // create, so the intent is started later than this method returns.
                            UKExternalLink.getLink(url, id) {
                                if (it != null) {
                                    Log.d("URL MODIFIER", "URLL MODIFIER " + it)
                                    val inApp:Boolean = this.config.inApp.equals("true")
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    // The intent is started from the application context rather
                                    // than an activity, and Android requires
                                    // FLAG_ACTIVITY_NEW_TASK in that case; without it
                                    // startActivity throws.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    intent.data = Uri.parse(it)
                                    // If MainActivity has no instance, nothing is opened and no
                                    // error is shown.
                                    MainActivity.getInstance()?.applicationContext?.startActivity(intent)

                                } else {
                                    // A null address means no link record was found or created, so
                                    // a short toast is shown instead of opening a page.
                                    MainActivity.getInstance()?.applicationContext?.let { it1 ->
                                        Toast.makeText(
                                            it1,
                                            "Aucune entreprise trouvé",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }



    }

    override fun navigateToMain(v: View) {
        // Throws if the view is not inside a navigation host.
        val nav = Navigation.findNavController(v)
        this.navigateToMainFromNav(nav)
    }

    private fun navigateToObjectCustomList(v: View) {
        this.navigateToMain(v)

    }

    override fun newTabItem(): TabBarItem {
        return TabBarItem(this) { activity ->
            val navHost =
                activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)

            navHost?.view
            return@TabBarItem true
        }
    }

    override fun newHomeItem(): HomeItem? {

        // Any style other than "FULLSQUARE" gets the half square tile, the same as "HALFSQUARE".
        if (this.config.style.equals("HALFSQUARE")) {
            return HomeItem(this, HalfSquareViewObject(this.config, this.homeOnClick))

        } else if (this.config.style.equals("FULLSQUARE")) {

            return HomeItem(this, FullSquareViewObject(this.config, this.homeOnClick))

        } else {

            return HomeItem(this, HalfSquareViewObject(this.config, this.homeOnClick))

        }
    }
}
