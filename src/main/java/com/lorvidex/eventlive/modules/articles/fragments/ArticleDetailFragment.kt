/*
 * Shows one article. The id comes from saved state or the navigation arguments, and a view model's
 * live data then feeds updateUi and reloadLike each time the article arrives. onActivityCreated
 * themes the buttons from UKConfig, starts reload and wires the video, comment and like buttons,
 * all of which read the article field and do nothing while it is still null. A like toggle edits
 * the article's like list, saves it and calls reload again. Links clicked inside the rendered
 * content are routed to a navigation destination instead of loading in place.
 */
package com.lorvidex.eventlive.modules.articles.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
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
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.articles.objects.UKArticle
import com.lorvidex.eventlive.modules.articles.viewmodels.OneArticleViewModel
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.utils.set
import com.lorvidex.eventlive.utils.comments.NotesDialogHelper
import com.lorvidex.eventlive.viewobjects.HorizontalList
import com.lorvidex.eventlive.viewobjects.PictureThumbnail

class ArticleDetailFragment : Fragment() {

    /**
     * Null until the first live-data emission; set both by the observer and by updateUi.
     */
    var article: UKArticle? = null
    private var viewModel: OneArticleViewModel? = null

    /**
     * Empty until onCreate runs; onSaveInstanceState writes it back so a recreated fragment shows
     * the same article.
     */
    var articleId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes priority over the navigation arguments, so after recreation the stored
        // id wins even if the arguments differ.
        articleId = savedInstanceState?.getString("articleId")
                ?: ArticleDetailFragmentArgs.fromBundle(arguments).articleId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_article_detail, container, false)
    }

    fun reload() {
        // ViewModelProviders.of(this) returns the same instance on every call for this fragment,
        // so repeated reloads re-initialise one view model rather than creating new ones.
        val vm = ViewModelProviders.of(this).get(OneArticleViewModel::class.java)
        vm.data.removeObservers(this)
        vm.init(articleId)
        // Each emission stores the article, redraws the content and recolours the like button,
        // which is how a save-then-reload shows the new like state.
        vm.liveData.observe(this, Observer { article ->
            this.article = article
            updateUi(article)
            reloadLike()
        })
        viewModel = vm
    }

    /** Opens the article's video, in the YouTube app when it is a YouTube id.
     *
     */
    fun displayVideo() {
        article?.let { ev ->
            ev.video?.let { id ->
                var id = id
                if(id.contains("youtube.com")) {
                    id = id.split("v=").last()
                }
                if(id.contains("http")) {
                    val inscriptionUrl = Uri.parse(id)
                    val webIntent = Intent(Intent.ACTION_VIEW, inscriptionUrl)
                    view?.context?.startActivity(webIntent)
                }else {
                    val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$id"))
                    val webIntent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.youtube.com/watch?v=$id"))
                    // The vnd.youtube intent throws ActivityNotFoundException when nothing can
                    // handle it, and the same id is then opened as a youtube.com watch URL.
                    try {
                        view?.context?.startActivity(appIntent)
                    } catch (ex: ActivityNotFoundException) {
                        view?.context?.startActivity(webIntent)
                    }
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sent on every onActivityCreated, so recreating the view records another page view.
        UKStats.sendStats("SHOW_PAGE", "article_detail", articleId)

        // Colours fall back to black backgrounds and white text when the config leaves them null.
        requireView().findViewById<AppBarLayout>(R.id.title_layout).setBackgroundColor(
                UKConfig.config.mainColor ?: Color.BLACK)
        requireView().findViewById<CustomButton>(R.id.video_button).setBackgroundColor(
                UKConfig.config.mainColor ?: Color.BLACK)
        requireView().findViewById<CustomButton>(R.id.video_button).setTextColor(
                UKConfig.config.colorOverMainColor ?: Color.WHITE)

        requireView().findViewById<CustomButton>(R.id.more_informations_btn).setBackgroundColor(
                UKConfig.config.mainColor ?: Color.BLACK)
        requireView().findViewById<CustomButton>(R.id.more_informations_btn).setTextColor(
                UKConfig.config.colorOverMainColor ?: Color.WHITE)

        requireView().findViewById<CustomButton>(R.id.like_button).setBackgroundColor(
                UKConfig.config.mainColor ?: Color.BLACK)
        requireView().findViewById<CustomButton>(R.id.comment_button).setBackgroundColor(
                UKConfig.config.mainColor ?: Color.BLACK)


        // The listeners below are wired right after this call, but they only act once the observer
        // has filled article.
        reload()

        // Only an explicit false hides like and comment; a null showComment or a missing article
        // config leaves them visible.
        UKConfig.config.article?.let { ev ->
            if(ev.showComment == false){
                requireView().findViewById<CustomButton>(R.id.like_button).visibility = View.GONE
                requireView().findViewById<CustomButton>(R.id.comment_button).visibility = View.GONE
            }
        }
        requireView().findViewById<CustomButton>(R.id.video_button).setOnClickListener { displayVideo() }
        requireView().findViewById<CustomButton>(R.id.comment_button).setOnClickListener{
            // The dialog is built with the like list size and articleId; when article is null the
            // let yields null and show is not called.
            article?.let { event ->
                event.like.let { callbackNote ->
                    NotesDialogHelper(this@ArticleDetailFragment.context!!).apply {
                        initWithObjectId(callbackNote.size, articleId, this@ArticleDetailFragment.context!!)
                    }.create()
                }
            }?.show()
        }
        requireView().findViewById<CustomButton>(R.id.like_button).setOnClickListener{
            if(hasLike()){
                // Inside this lambda articleId holds the current user's id, shadowing the field.
                UKUser.mainUser.id?.let{ articleId ->
                    article?.let{ e ->
                        val array = e.like.toMutableList()
                        // remove drops the first matching entry, e.g. ["u1","u2"] for user "u2"
                        // becomes ["u1"].
                        array.remove(articleId)
                        e.like = array
                        // After the save completes, reload re-fetches the article so the observer
                        // redraws the button colours.
                        e.obj.save({
                            this.reload()
                        })
                    }
                }
            }else {
                UKUser.mainUser.id?.let{ articleId ->
                    article?.let{ e ->
                        val array = e.like.toMutableList()
                        // Reached only when hasLike found no entry for this user, so the id is
                        // appended once.
                        array.add(articleId)
                        e.like = array
                        e.obj.save({
                            this.reload()
                        })
                    }
                }
            }
        }


    }

    /**
     * Scans the like list for the current user's id; returns false when there is no user id or no
     * article yet.
     */
    fun hasLike():Boolean {
        UKUser.mainUser.id?.let{ articleId ->
            article?.let{ e ->
                for(l in e.like) {
                    if(l == articleId) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun reloadLike() {
        // The comment text is always white, while the like text uses the accent colour only when
        // hasLike is true.
        requireView().findViewById<CustomButton>(R.id.comment_button).setTextColor(Color.WHITE)
        if(hasLike()){
            requireView().findViewById<CustomButton>(R.id.like_button).setTextColor(Color.parseColor("#1371ec"))
        }else{
            requireView().findViewById<CustomButton>(R.id.like_button).setTextColor(Color.WHITE)
        }
    }


    private fun updateUi(articleIn: UKArticle) {
        val article = articleIn
        this.article = article


        var title = requireView().findViewById<TextView>(R.id.event_title)
        title.text = article.title

        var description = requireView().findViewById<TextView>(R.id.event_description)
        // The description view is emptied because the article body is rendered in the WebView
        // instead.
        description.text = ""

        // This only hides the button; nothing here makes it visible again for a later article that
        // has a video.
        if(article.video.isEmpty()){
            requireView().findViewById<CustomButton>(R.id.video_button).visibility = View.GONE
        }



        // The button is shown and bound only when a URL exists, and the click handler captures
        // this emission's article.
        if(article.urlMoreInformation.isNotEmpty()){
            requireView().findViewById<CustomButton>(R.id.more_informations_btn).visibility = View.VISIBLE

            requireView().findViewById<CustomButton>(R.id.more_informations_btn).setOnClickListener {
                val formUrl = Uri.parse(article.urlMoreInformation)
                val webIntent = Intent(Intent.ACTION_VIEW, formUrl)
                startActivity(webIntent)
            }
        }else {
            requireView().findViewById<CustomButton>(R.id.more_informations_btn).visibility = View.GONE
        }

        // The content is wrapped in a page whose arial font-face points at a bundled asset; the
        // body's inline arial style takes precedence over the stylesheet's verdana rule.
        val htmlResult =  "<html><head><style>" +
            "@font-face {font-family: 'arial';"+
            "src: url('file:///android_asset/fonts/Gilroy/Gilroy-Light.otf');" +
        "}" +

            "body {" +
                "font-family: 'verdana';"+
            "}" +

        "</style></head>" +

                "<body style=\"font-family: arial\">" + article.content + "</body></html>"

        Log.d("DISPLAY URL","DISPLAY " +htmlResult)
        // The HTML is loaded as UTF-8 text/html with an empty base URL and an empty history URL.
        requireView().findViewById<WebView>(R.id.webview).loadDataWithBaseURL("",htmlResult ,"text/html", "utf-8", "");
        requireView().findViewById<WebView>(R.id.webview).visibility = View.VISIBLE
        // A transparent background lets the fragment's own background show behind the text.
        requireView().findViewById<WebView>(R.id.webview).setBackgroundColor(Color.TRANSPARENT);


        // Returning true means the WebView never loads a clicked link itself; non-empty URLs go to
        // the web view destination with the URL passed as both url and title.
        requireView().findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, authorizationUrl: String): Boolean {
                    Log.d("CLIC", "CLIQUE URLLLLLL    -$authorizationUrl-")
                  if (!authorizationUrl.isEmpty()) {
                       Log.d("CLIC", "CLIQUE URLLLLLL GOOO   -$authorizationUrl-")

                       Navigation.findNavController(view).navigate(R.id.action_global_webViewCustomActivity, bundleOf("url" to authorizationUrl, "title" to authorizationUrl))
                   }

                return true
            }
            override fun onPageFinished(view: WebView, url: String) {
            }
        }


        // Loads the article photo through the set extension with a center-crop option.
        requireView().findViewById<ImageView>(R.id.event_image)
            .set(article.photo, RequestOptions().centerCrop())
            // The title is shown both in the content area and in the app bar title.
            requireView().findViewById<CustomTextView>(R.id.title_text).text = article.title

    }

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
        // Stored before calling super so onCreate can read it back from savedInstanceState.
        outState.putString("articleId", articleId)
        super.onSaveInstanceState(outState)
    }

    /**
     * A null or non-list input gives an empty list; the unchecked cast does not check element
     * types, and a user whose id is null throws when its thumbnail is clicked.
     */
    @Suppress("UNCHECKED_CAST")
    private val createHomeUserListView : (List<*>?) -> List<CustomViewObject> = { users ->
        HorizontalList.createObjList((users as? List<UKUser>) ?: emptyList()) { user ->
            PictureThumbnail(user.fullName, user.pictureUrl, -1, Color.BLACK, View.OnClickListener {
                navigateToUserPage(it, user.id!!)
            })
        }
    }

    /**
     * The user id travels to the user destination under the "userId" key.
     */
    internal fun navigateToUserPage(view: View, userId: String) {
        Navigation.findNavController(view).navigate(R.id.action_global_userFragment, bundleOf("userId" to userId))
    }
}
