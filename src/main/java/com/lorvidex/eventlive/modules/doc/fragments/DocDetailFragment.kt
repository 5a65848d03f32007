/*
 * Shows a single document. onCreate resolves idConfig, typeDoc and docId from saved state or
 * navigation arguments. onActivityCreated styles the header and video button, sends a page-view
 * stat and calls reload. reload observes OneDocViewModel's live data and passes each emitted
 * document to updateUi, which fills the text, the HTML body, the image and an optional author
 * list. The video button, links in the body and author thumbnails each lead to another screen or
 * app.
 */
package com.lorvidex.eventlive.modules.doc.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomButton
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.doc.objects.UKDoc
import com.lorvidex.eventlive.modules.doc.viewmodels.OneDocViewModel
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.viewmodels.UsersByIdsViewModel
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.set
import com.lorvidex.eventlive.viewobjects.HorizontalList
import com.lorvidex.eventlive.viewobjects.PictureThumbnail

/**
 * The id fields must be set in onCreate before reload runs, because reload passes typeDoc and
 * docId to the view model.
 */
class DocDetailFragment : Fragment() {

    private var doc : UKDoc? = null
    var idConfig : String = ""
    var typeDoc : String = ""
    var docId : String = ""
    /**
     * Turns the author list's data into picture thumbnails. The unchecked cast accepts any List,
     * while null or a non-list gives an empty list. Tapping a thumbnail opens that user's page
     * with the user's id.
     */
    private val createHomeUserListView: (List<*>?) -> List<CustomViewObject> = { dataList ->
        @Suppress("UNCHECKED_CAST")
        HorizontalList.createObjList(dataList as? List<UKUser> ?: listOf()) { user ->
            PictureThumbnail(
                user.fullName,
                user.pictureUrl,
                Color.WHITE,
                Color.BLACK,
                View.OnClickListener { navigateToUserPage(it, user.id!!) }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the arguments. onSaveInstanceState stores only docId, so after a
        // restore idConfig still comes from the navigation arguments.
        idConfig = savedInstanceState?.getString("idConfig") ?: DocDetailFragmentArgs.fromBundle(arguments).idConfig
        // typeDoc is the id of the module found for idConfig, or empty when there is none.
        typeDoc = UKConfig.config.getModuleUd(idConfig)?.id ?: ""
        docId = savedInstanceState?.getString("docId") ?: DocDetailFragmentArgs.fromBundle(arguments).docId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_doc_detail, container, false)
    }

    private var viewModel : OneDocViewModel? = null
    /**
     * The view stays invisible until the first document arrives. ViewModelProviders.of(this)
     * returns the same model on each call, and removing old observers first stops a repeated
     * reload from running updateUi twice per emission.
     */
    fun reload() {
        view?.visibility = View.INVISIBLE
        val model = ViewModelProviders.of(this).get(OneDocViewModel::class.java)
        model.init(typeDoc, docId)
        val live = model.liveData
        live.removeObservers(this)
        live.observe(this, Observer {doc->
            this.doc = doc
            updateUi(doc)
            view?.visibility = View.VISIBLE
        })
        viewModel = model
    }

    fun displayVideo()
    {
        var video = doc?.video
        if (video != null)
        {
            // YouTube links are reduced to their video id
            if(video.contains("youtube.com"))
            {
                // If the link has no "v=", split returns the whole string, so the full URL stays
                // and goes through the http branch.
                video = video.split("v=").last()
            }
            if(video.contains("http"))
            {
                val myCustomIntent = Intent(Intent.ACTION_VIEW, Uri.parse(video))
                view?.context?.startActivity(myCustomIntent)
            }
            else
            {
                // Prefer the YouTube app, fall back to the browser
                val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$video"))
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=$video"))
                try {
                    view?.context?.startActivity(appIntent)
                } catch (ex: ActivityNotFoundException) {
                    view?.context?.startActivity(webIntent)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A stat is sent each time the activity is created for this fragment, before the data
        // loads.
        UKStats.sendStats("SHOW_PAGE", "doc_detail", docId)
        // Falls back to black for the background and white for the text when the config leaves
        // these colors unset.
        requireView().findViewById<AppBarLayout>(R.id.title_layout)?.setBackgroundColor(UKConfig.config.mainColor ?: Color.BLACK)
        requireView().findViewById<CustomButton>(R.id.video_button)?.setBackgroundColor(UKConfig.config.mainColor ?: Color.BLACK)
        requireView().findViewById<CustomButton>(R.id.video_button)?.setTextColor(UKConfig.config.colorOverMainColor ?: Color.WHITE)
        requireView().findViewById<CustomButton>(R.id.video_button)?.setOnClickListener {
            displayVideo()
        }

        // Runs last, so the button's colors and listener are in place before any data arrives.
        reload()
    }

    fun navigateToUserPage(v : View, userId : String) {
        Navigation.findNavController(v).navigate(R.id.action_global_userFragment,
            bundleOf("userId" to userId))
    }

    private fun updateUi(doc : UKDoc){
        this.doc = doc
        requireView().findViewById<TextView>(R.id.event_title)?.text = doc.title
        requireView().findViewById<TextView>(R.id.event_date)?.text = doc.dateStr()
        // The description view is cleared because the body is shown in the WebView.
        requireView().findViewById<TextView>(R.id.event_description)?.text = ""
        // Wraps the raw content in a page whose font-face points at a bundled asset font, applied
        // through the body's font-family.
        val data = "<html><head><style>@font-face {font-family: 'arial';src: url('file:///android_asset/fonts/Gilroy/Gilroy-Light.otf');}body {font-family: 'verdana';}</style></head><body style=\"font-family: arial\">${doc.content}</body></html>"
        requireView().findViewById<WebView>(R.id.webview).loadDataWithBaseURL("", data, "text/html", "utf-8", "")
        requireView().findViewById<WebView>(R.id.webview)?.visibility = View.VISIBLE
        // Transparent, so the layout's background shows behind the HTML.
        requireView().findViewById<WebView>(R.id.webview)?.setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<ImageView>(R.id.event_image)?.set(
            doc.photo,
            RequestOptions().centerCrop()
        )
        // Links clicked in the content open in the in-app web view screen
        requireView().findViewById<WebView>(R.id.webview)?.webViewClient = object : WebViewClient() {
            // Always returns true, so the WebView never loads a link itself. An empty URL is just
            // dropped. The URL is passed as both the url and the title.
            override fun shouldOverrideUrlLoading(view: WebView, authorizationUrl: String): Boolean {
                if(authorizationUrl.isNotEmpty())  Navigation.findNavController(view).navigate(R.id.action_global_webViewCustomActivity, bundleOf("url" to authorizationUrl, "title" to authorizationUrl))
                return true
            }
            override fun onPageFinished(view: WebView, url: String) {

            }
        }

        requireView().findViewById<CustomTextView>(R.id.title_text)?.text = doc.title

        // Only an empty string hides the button. A null video leaves it visible, and tapping it
        // then does nothing.
        if(doc.video?.length == 0)
            requireView().findViewById<CustomButton>(R.id.video_button)?.visibility = View.GONE
        // The author list is shown only when authorId is set and not empty.
        if(!doc.authorId.isNullOrEmpty()) {
            requireView().findViewById<CustomRecyclerView>(R.id.participants_list)?.setViewObjects(
                listOf(
                    HorizontalList(
                        localizedStrict("AUTHOR", "Auteur"),
                        null,
                        UsersByIdsViewModel::class.java,
                        createHomeUserListView,
                        UKConfig.config.mainColor ?: Color.BLACK,
                        View.OnClickListener { },
                        {
                            // The list hands over its view model instance. It is keyed "author"
                            // and seeded with the single authorId before the load starts.
                            val model = it as UsersByIdsViewModel
                            model.init("author", listOf(doc.authorId))
                            model.refreshData("author")
                        },
                        "author",
                        showMoreTitle = false
                    )
                )
            )
        }
    }

    /**
     * These lifecycle overrides only call super.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only docId is written, and it is stored before super runs.
        outState.putString("docId", docId)
        super.onSaveInstanceState(outState)
    }

}
