/*
 * Shows a titled page in a WebView. onCreate takes url, title and the PDF flag from saved state or
 * navigation arguments. onActivityCreated sets the title, loads the page and reports a SHOW_PAGE
 * stat. A progress bar fades in when loading starts and fades out when the page finishes. PDF
 * addresses are routed through an embedded viewer.
 */
package com.lorvidex.eventlive.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.objects.UKStats

class WebViewFragment : Fragment() {
  var url: String = ""
  var title: String = ""
  /**
   * Kept as a string and treated as a PDF only when it equals "true".
   */
  var isPDF: String = ""

  companion object {
    /**
     * The document URL is encoded and appended after this prefix, so the viewer renders the PDF inside
     * the WebView.
     */
    const val PDF_VIEWER = "https://docs.google.com/viewer?embedded=true&url="
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Saved state wins over the navigation arguments, so a recreated fragment keeps the values it
    // had.
    title = savedInstanceState?.getString("title")
        ?: WebViewFragmentArgs.fromBundle(arguments).title
    url = savedInstanceState?.getString("url") ?: WebViewFragmentArgs.fromBundle(arguments).url
    isPDF = savedInstanceState?.getString("isPDF") ?: WebViewFragmentArgs.fromBundle(arguments).isPDF
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_web_view, container, false)
  }

  /**
   * The view exists by now, which loadWebpage needs because it calls requireView.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    view?.findViewById<CustomTextView>(R.id.title_text)?.let { titleText ->
      titleText.text = title
    }
    loadWebpage(url)
    UKStats.sendStats("SHOW_PAGE", "web_view", url)
  }

  /**
   * onCreate reads these keys back on recreation.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    outState.putString("url", url)
    outState.putString("title", title)
    super.onSaveInstanceState(outState)
  }

  /**
   * The bar becomes GONE only in onAnimationEnd, so it vanishes after the fade finishes. Any
   * exception is swallowed, for example requireView throwing once the view is gone.
   */
  private fun toggleProgressBar(visibility: Boolean) {
    try {
      val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
      val hideLoader = requireView().findViewById<ProgressBar>(R.id.progress_bar)

      hideLoader.animate()
        .setDuration(shortAnimTime)
        .alpha((if (visibility) 1 else 0).toFloat())
        .setListener(object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            hideLoader.visibility = if (visibility) View.VISIBLE else View.GONE
          }
        })
    }
    catch (e: Exception) {
    }
  }

  /**
   * The client is set before loadUrl so that onPageFinished can hide the progress bar. JavaScript
   * is on, while overview mode and wide viewport are off.
   */
  fun loadWebpage(url: String) {
    toggleProgressBar(true)
    requireView().findViewById<WebView>(R.id.webview)!!.visibility = View.VISIBLE
    requireView().findViewById<WebView>(R.id.webview)!!.settings.javaScriptEnabled = true
    requireView().findViewById<WebView>(R.id.webview)!!.settings.loadWithOverviewMode = false
    requireView().findViewById<WebView>(R.id.webview)!!.settings.useWideViewPort = false

    view?.findViewById<WebView>(R.id.webview)!!.webViewClient = object : WebViewClient() {
      override fun onPageFinished(view: WebView?, url: String?) {
        toggleProgressBar(false)
        Log.d("ERROR", "ERRORORORORORORORORO NONNONONONONNONON")
        super.onPageFinished(view, url)
      }

      // Errors are only logged: the page is not reloaded and the user is shown nothing.
      override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        Log.d("ERROR", "ERRORORORORORORORORO")
      }
    }

    if (url.endsWith(".pdf", true) || isPDF == "true") {
      view?.findViewById<WebView>(R.id.webview)?.loadUrl(PDF_VIEWER + Uri.encode(url))
    }
    else {
      view?.findViewById<WebView>(R.id.webview)?.loadUrl(url)
    }
  }
}
