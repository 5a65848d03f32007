/*
 * Gives the video module a tab entry, a home tile whose look depends on the configured style, and
 * navigation that opens the configured URL. Tapping the home tile and calling navigateToMain route
 * the same way. A value containing "http" opens as a plain link. Any other value is treated as a
 * YouTube video id: it is tried first through the vnd.youtube scheme, then as a web watch URL.
 */
package com.lorvidex.eventlive.modules.video

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.custom.FullSquareViewObject
import com.lorvidex.eventlive.modules.custom.HalfSquareViewObject
import com.lorvidex.eventlive.modules.video.viewobjects.VideoHome
import com.lorvidex.eventlive.objects.UKConfig

class VideoModule(config: UKConfig.Companion.Module) : UKModule(config) {

    override fun newTabItem(): TabBarItem {
        return TabBarItem(
                this
        ) { activity ->
            val navHostFragment =
                    (activity as FragmentActivity).supportFragmentManager.findFragmentById(
                            R.id.nav_host_fragment
                    )
            navHostFragment?.getView()
            true
        }
    }

    override fun newHomeItem(): HomeItem? {
        // The style match is exact and case sensitive: "HALFSQUARE" gives a half square tile,
        // "FULLSQUARE" gives a full one, and anything else (for example "halfsquare") falls back
        // to VideoHome. All three get the same homeOnClick.
        return if (config.style.equals("HALFSQUARE")) { HomeItem(this, HalfSquareViewObject(config, homeOnClick)) }
        else if (config.style.equals("FULLSQUARE")) { HomeItem(this, FullSquareViewObject(config, homeOnClick)) }
        else { HomeItem(this, VideoHome(config, homeOnClick)) }
    }

    /**
     * Shared by every tile variant. It passes the tapped view on so that navigateToVideo can use
     * that view's context to start the activity.
     */
    private val homeOnClick = object : View.OnClickListener {
        override fun onClick(v: View?) {
            navigateToVideo(v!!)
        }
    }

    override fun navigateToMain(view: View) {

            val url = config.urlValue
            // Matches "http" anywhere in the string, so both http and https links take this
            // branch.
            if (url != null && url.contains("http")) {
                val viewIntent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse(url)
                )
                view.context.startActivity(viewIntent)
            } else {
                val intent =
                    Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:$url"))
                val intent2 =
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("http://www.youtube.com/watch?v=$url")
                    )
                // If no installed app handles vnd.youtube, startActivity throws
                // ActivityNotFoundException and the web URL is tried instead. For example, id
                // abc123 becomes vnd.youtube:abc123 first, then the watch page URL with v=abc123.
                try {
                    view.context.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    view.context.startActivity(intent2)
                }
            }
    }

    override fun navigateToMainFromNav(nav: NavController) {
    }

    /**
     * Routes the same way as navigateToMain. If the URL rules change, both methods need the same
     * change.
     */
    private fun navigateToVideo(view: View) {

        val url = config.urlValue
        if (url != null && url.contains("http")) {
            val viewIntent = Intent(
                "android.intent.action.VIEW",
                Uri.parse(url)
            )
            view.context.startActivity(viewIntent)
        } else {
            val intent =
                Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:$url"))
            val intent2 =
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("http://www.youtube.com/watch?v=$url")
                )
            try {
                view.context.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                view.context.startActivity(intent2)
            }
        }
    }

}
