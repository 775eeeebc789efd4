/*
 * Serves web view requests from images cached on disk under a reference code's directory, and
 * sends link taps to an external app. Both intercept overloads go through loadCachedImage, which
 * asks resolveCachedFile for a file in that directory. A found file is streamed back as a JPEG
 * response. The newer overload falls back to default loading when nothing is cached, while the
 * deprecated one returns null.
 */
package app.fragments.injectors

import android.content.Intent
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.network.api.lists.getRefCodeDir
import com.pridetix.geocaching.intro.network.api.lists.toUrlCacheKey
import java.io.File

class TryLocalWebViewClient(private val referenceCode: String) : WebViewClient() {

  override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
    with(view) {
      if (this != null && request != null) {
        return loadCachedImage(this, request.url.toString()) ?: super.shouldInterceptRequest(
          this,
          request
        )
      }
    }
    // Reached only when the view or the request is null.
    return super.shouldInterceptRequest(view, request)
  }

  @Deprecated("Deprecated in Java")
  override fun shouldInterceptRequest(view: WebView?, s: String?): WebResourceResponse? {
    with(view) {
      if (this != null && s != null) {
        return loadCachedImage(this, s)
      }
    }
    return null
  }

  // Looks for the cached image in the reference code's directory, falling back to any file whose name contains the cache key
  private fun resolveCachedFile(url: String, view: WebView): File? {
    val imageId = url.toUrlCacheKey()
    val app = view.context.applicationContext as GeoApplication
    val refDir = app.getRefCodeDir(referenceCode)
    val specificFile = File(refDir, imageId).run { if (exists()) this else null }
    return if (specificFile == null) refDir.listFiles()
      ?.find { it.name.contains(imageId) } else specificFile
  }

  private fun loadCachedImage(view: WebView, url: String): WebResourceResponse? {
    val possibleImageFile = resolveCachedFile(url, view)
    // The MIME type is fixed to JPEG whatever the cached file actually holds.
    val mimeType = "image/jpeg"
    val encoding = "UTF-8"
    if (possibleImageFile != null && possibleImageFile.exists()) {
      return WebResourceResponse(mimeType, encoding, possibleImageFile.inputStream())
    }
    return null
  }

  override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
    try {
      with(request) {
        if (this != null) {
          url?.let {
            // startActivity returns Unit, so let returns true whenever a context exists and no
            // exception is thrown. When true, the WebView does not load the URL itself.
            view?.context?.startActivity(Intent(Intent.ACTION_VIEW, it))?.let { return true }
          }
        }
      }
    } catch (e: Exception) {
      Log.e(
        "TryLocalWebViewClient",
        "shouldOverrideUrlLoading: Failed to start external activity for url ${request?.url}",e
      )
    }
    // Reached when the request, URL or context is null, or when starting the activity threw. In
    // those cases the WebView handles the URL normally.
    return false
  }

  companion object
}
