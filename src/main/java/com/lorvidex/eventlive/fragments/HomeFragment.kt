/*
 * Builds the scrolling home screen, or a named custom page, from configured modules. The list
 * shows only the modules visible to the current user, under a header that collapses. onCreate
 * registers a local broadcast receiver, and onDestroy unregisters it. onActivityCreated sets up
 * the header images and the toolbar fade, then reloads links before building the list.
 * updateItemView rebuilds the list from onResume, from that reload callback and from each
 * user-info broadcast. pageId and recyclerView are shared by these paths, and askedUserId makes
 * sure each signed-in user is prompted only once.
 */
package com.lorvidex.eventlive.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.ukLink.objects.UKLink
import com.lorvidex.eventlive.modules.usekey.UsekeyModule
import com.lorvidex.eventlive.modules.usekey.objects.XConfigStatic
import com.lorvidex.eventlive.modules.user.activities.LoginActivity
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKGroup
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.DeepLink
import com.lorvidex.eventlive.utils.UKLocalizationManager
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.set
import com.lorvidex.eventlive.utils.showCGVDialog
import com.lorvidex.eventlive.utils.showNetworkingDialog
import com.lorvidex.eventlive.viewobjects.DefaultViewObject
import org.jetbrains.anko.withAlpha

class HomeFragment : Fragment() {

    /**
     * Null selects the default home modules in getConfig and allows the login prompt; a name
     * selects a custom page.
     */
    var pageId : String? = null

    /**
     * Assigned only in onActivityCreated, and updateItemView reads it, so the list cannot be built
     * before that call.
     */
    private lateinit var recyclerView : CustomRecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Saved state takes precedence over the navigation arguments, so a page chosen before
        // recreation is kept.
        pageId = savedInstanceState?.getString("pageId") ?: HomeFragmentArgs.fromBundle(arguments).pageId
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same key that onCreateView reads back.
        outState.putString("pageId", pageId)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        context?.let{
            DeepLink.update(findNavController(), it)
        }

        UKStats.sendStats("SHOW_PAGE", "home")

        recyclerView = requireView().findViewById(R.id.item_view)
        recyclerView.setNestedScrollingEnabled(true)

        // Runs on every offset change; the collapsed picture is visible only when |verticalOffset|
        // equals totalScrollRange, meaning the bar is fully collapsed.
        requireView().findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBar, verticalOffset ->

            requireView().findViewById<ImageView>(R.id.header_collapsed_pict).visibility = if(Math.abs(verticalOffset) - requireView().findViewById<AppBarLayout>(R.id.appbar_layout).totalScrollRange == 0){
                android.view.View.VISIBLE
            }else{
                android.view.View.INVISIBLE
            }

            // Toolbar becomes opaque as the header reaches its fully collapsed position
            val alpha = (255 - Math.abs(Math.abs(verticalOffset) - requireView().findViewById<AppBarLayout>(R.id.appbar_layout).totalScrollRange)).coerceIn(0..255)
            // Example with totalScrollRange 400: offset -300 gives 255-|300-400| = 155; offset
            // -400 gives 255; offset 0 gives -145, which is coerced to 0.
            Log.d("LOG", "ALPHAAAAA ${Math.abs(verticalOffset)}    ----   ${requireView().findViewById<AppBarLayout>(R.id.appbar_layout).totalScrollRange} ====  ${Math.abs(verticalOffset) - requireView().findViewById<AppBarLayout>(R.id.appbar_layout).totalScrollRange}   ${alpha}")
            // A missing navbarColor falls back to -1, which is opaque white as an ARGB int;
            // withAlpha then replaces only the alpha byte.
            val color = UKConfig.config.navbarColor ?: -1
            requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(color.withAlpha(alpha))
        })

        val opt = RequestOptions()
        opt.fitCenter()
        // Only an explicit true picks a GIF, chosen by language: "en" gets its own file and every
        // other ISO gets the default one. A false or null flag falls through to the static images.
        if(UKConfig.config.headerHomeIsGif == true){
            if(UKLocalizationManager.currentIso == "en")
                Glide.with(this@HomeFragment.requireContext())
                    .asGif()
                    .load(R.drawable.homeheaderen)
                    .apply(opt)
                    .into(requireView().findViewById(R.id.header_pict))
            else
                Glide.with(this@HomeFragment.requireContext())
                    .asGif()
                    .load(R.drawable.headergif)
                    .apply(opt)
                    .into(requireView().findViewById(R.id.header_pict))

        }else{
            // Both the helper and setImageDrawable load the same static header drawable, and the
            // collapsed picture gets its own static drawable.
            requireView().findViewById<ImageView>(R.id.header_pict).set(R.drawable.header)
            requireView().findViewById<ImageView>(R.id.header_pict).setImageDrawable(context?.resources?.getDrawable(R.drawable.header))
            requireView().findViewById<ImageView>(R.id.header_collapsed_pict).setImageDrawable(context?.resources?.getDrawable(R.drawable.header_collapsed) )
        }

        // The current app's remote pictures can override the local ones: a non-empty logo replaces
        // the collapsed picture.
        XConfigStatic.currentApp?.let{ xApp ->
            val url = xApp.informations?.logo
            val urlHeader = xApp.informations?.pictureUrl

            if(!url.isNullOrEmpty())
                requireView().findViewById<ImageView>(R.id.header_collapsed_pict).set(url)

            // The remote header applies only when the GIF flag is exactly false, so a null flag
            // keeps the static drawable.
            if(urlHeader != null && UKConfig.config.headerHomeIsGif == false)
                requireView().findViewById<ImageView>(R.id.header_pict).set(urlHeader)
        }



        // The list is rebuilt after links and groups reload (UKLink.reloadAll reloads both), since
        // module visibility depends on the user's groups and links.
        UKLink.reloadAll {
            // The list is built here only after the reload finishes, so the first build reflects
            // fresh links and groups.
            updateItemView()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding on each resume makes the list follow login changes made in other screens,
        // such as the LoginActivity started from the prompt item.
        updateItemView()
        context?.let{
            DeepLink.update(findNavController(), it)
        }
    }

    /**
     * Id of the user already prompted; comparing against it stops repeated broadcasts from
     * reopening the dialogs.
     */
    private var askedUserId: String? = null

    private var userInfoReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Also calls updateItemView, so a broadcast changes the list as soon as user info changes.
        val receiver = object: BroadcastReceiver() {
            override fun onReceive(con: Context?, intent: Intent?) {
                if(intent?.action == BROADCAST_DEFAULT_UPDATE_USER_INFO_CHANGED){
                    updateItemView()
                    // Once per signed-in user: the terms (rgpd) when not accepted yet, and the
                    // networking choice when the config asks for it and none is made yet
                    if (isAdded && UKUser.mainUser.isLogin && askedUserId != UKUser.mainUser.id) {
                        // Recorded before the dialogs are shown, so another broadcast arriving
                        // meanwhile does not stack a second prompt.
                        askedUserId = UKUser.mainUser.id
                        if (UKUser.mainUser.rgpd.isNullOrEmpty() && !UKConfig.config.rgpd.isNullOrEmpty())
                            showCGVDialog { }.show()
                        if (UKConfig.config.inscription?.updateNetworking == true && !UKUser.mainUser.wantNetworkSet())
                            showNetworkingDialog { }.show()
                    }
                }
            }
        }

        context?.let{
            // Registration happens only when a context exists. Otherwise userInfoReceiver stays
            // null and onDestroy has nothing to unregister.
            LocalBroadcastManager.getInstance(it).registerReceiver(receiver, IntentFilter(
                BROADCAST_DEFAULT_UPDATE_USER_INFO_CHANGED
            )
            )
            userInfoReceiver = receiver
        }
    }

    override fun onDestroy() {
        // Unregisters only the receiver that was actually registered, then clears the reference.
        userInfoReceiver?.let { r ->
            context?.let {
                LocalBroadcastManager.getInstance(it).unregisterReceiver(r)
            }
        }
        userInfoReceiver = null
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * A trimmed, non-empty pageId selects the pages of the first customPage whose name matches
     * exactly; " agenda " becomes "agenda". No match, null pages, or a null or blank pageId falls
     * back to home, and a missing home gives an empty list.
     */
    fun getConfig(): List<UKConfig.Companion.Module?>{
        return pageId?.trim()?.let {
            if(it.isNotEmpty()){
                UKConfig.config.customPage?.firstOrNull{ n ->  n?.name.equals(it) }?.pages
            } else
                null
        } ?: UKConfig.config.home ?: emptyList()
    }

    private fun updateItemView() {

        context?.let {
            DeepLink.update(findNavController(), it)
        }

        // The page id given to the list is always "home", even when a custom page is shown.
        recyclerView.set_idPage("home")

        val list = mutableListOf<Any>()


        // The login prompt is put first, and only on the default home (pageId null) for a user who
        // is not logged in.
        if(UKUser.getMainUser().isLogin() == false && pageId == null){
            list.add(0, DefaultViewObject(localizedStrict("HOME_CONNECT_YOU", "Connectez vous pour accéder à plus de fonctionnalités"), View.OnClickListener {
                startActivity(Intent(context, LoginActivity::class.java))
            }))
        }


        for(module in getConfig()){
            module?.let{
                // Each module is instantiated from its type string and checked against the user's
                // state (empty if null) and groups. Only visible modules whose home item has a
                // viewObject are added, in config order.
                val u = UKModule.newInstance(module.type.toString(), it)
                if(u.getVisibility(UKUser.getMainUser().state ?: "", UKUser.getMainUser().groups)){
                    val h = u.newHomeItem()
                    h?.viewObject?.let{ vo ->
                        list.add(vo)
                    }
                }
            }
        }


        // When the app runs inside a multi-app container, the usekey entry is appended after all
        // configured modules.
        if(XConfigStatic.fromMultipleApp)
            UsekeyModule().newHomeItem()?.viewObject?.let{
                list.add(it)
            }

        recyclerView.setViewObjects(list)
        recyclerView.adapter = recyclerView.adapter
        recyclerView.update()

        // Only children attached at this moment get the scrolling behavior. A child whose layout
        // params are not CoordinatorLayout params throws on the cast; the error is printed and the
        // loop continues.
        for (i in 0 until recyclerView.childCount) {
            val view = recyclerView.getChildAt(i)
            try{
                (view.layoutParams as CoordinatorLayout.LayoutParams).behavior = AppBarLayout.ScrollingViewBehavior(view.context, null)
            }catch(e: java.lang.Exception){
                e.printStackTrace()
            }
        }

    }
}
