package com.pridetix.geocaching.intro.promo

import android.net.Uri
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.openUri

class CampaignWebClient(private val renderer: (CampaignPageState) -> Unit) : WebViewClient() {

  private var mainFrameError = false

  override fun onPageFinished(view: WebView?, url: String?) {
    super.onPageFinished(view, url)
    // A main document error keeps its error screen; the flag is cleared for the next load.
    if (mainFrameError) mainFrameError = false
    else renderer.invoke(CampaignPageState.PageLoaded)
  }

  override fun onReceivedHttpError(
    view: WebView?,
    request: WebResourceRequest,
    errorResponse: WebResourceResponse?
  ) {
    super.onReceivedHttpError(view, request, errorResponse)
    // This fires for any resource on the page; only the main document's errors count. 401 and 403
    // responses leave the current view as it is.
    if (!request.isForMainFrame || errorResponse?.statusCode == 403 || errorResponse?.statusCode == 401) return
    else {
      mainFrameError = true
      renderer.invoke(CampaignPageState.PageLoadError)
    }
  }

  override fun shouldOverrideUrlLoading(
    view: WebView?,
    request: WebResourceRequest?
  ): Boolean {
    val url = request?.url
    return if (view != null && view.url != null && url != null) {
      // Links containing "/dl/", coord.info links and any non-campaign host go to openUri instead
      // of the web view.
      if (url.toString().contains("/dl/") || url.toString().contains("coord.info") ||
        !isCampaignPage(view, url)
      ) {
        // load in native app
        openUri(view.context, url)
      } else {
        // load inside the web view
        view.loadUrl(url.toString())
      }
      // true tells the WebView not to load the request itself.
      true
    } else {
      Log.w("CampaignWebClient", "Web view or request url is null. Nothing to override.")
      // false lets the WebView load the request normally.
      false
    }
  }

  /**
   * Same host as url_base, ignoring case, over http or https. An unparsable base host yields
   * false.
   */
  private fun isCampaignPage(view: WebView, url: Uri): Boolean {
    val baseHost = Uri.parse(view.context.resources.getString(R.string.url_base)).host
    val scheme = url.scheme
    return baseHost != null &&
      baseHost.equals(url.host, ignoreCase = true) &&
      (scheme.equals("https", ignoreCase = true) || scheme.equals("http", ignoreCase = true))
  }

  companion object
}
