/*
 * Shows one URL, passed in through intent extras by start, in a full-screen WebView, and switches
 * between a loader, the page and a retry panel as loads progress. The WebViewClient drives the
 * whole flow. onPageStarted resets loadState and shows the loader, onReceivedHttpError marks a
 * main-frame failure, and onPageFinished calls updateViewState, which chooses the page, an offline
 * panel or an error panel. Both panels retry through webView.reload(), which runs the same
 * callback cycle again.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import app.ui.binding.LoadingStateWebviewBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.Util
import com.pridetix.geocaching.intro.util.getStringExtraNonNull
import kotlin.LazyThreadSafetyMode

/**
 * Displays a web view within an activity for a given url.
 * Error/Loading states update accordingly and provide offline support.
 */
class LoadingStateWebViewActivity : AppCompatActivity() {
    companion object {
        /**
         * The extra keys are private, so start is the only way a caller can supply the URL and
         * title that onCreate reads back.
         */
        private const val EXTRA_URL =
            "com.pridetix.geocaching.intro.activities.LoadingStateWebViewActivity.URL"
        private const val EXTRA_TITLE =
            "com.pridetix.geocaching.intro.activities.LoadingStateWebViewActivity.TITLE"

        /**
         * Launches from any Context. onCreate reads both extras with getStringExtraNonNull, so
         * callers must pass both.
         */
        fun start(context: Context, url: String, title: String) {
            context.startActivity(
                Intent(context, LoadingStateWebViewActivity::class.java)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_TITLE, title)
            )
        }
    }

    /**
     * Only two states exist, and a successful load stays Pending. updateViewState treats Pending
     * as success when the network is connected. A new instance is created each time, and matching
     * relies on `is` checks rather than identity.
     */
    private sealed class LoadState {
        class Pending : LoadState()
        class Failure : LoadState()
    }

    /**
     * Starts as Pending. onPageStarted resets it to Pending and an HTTP error for the main
     * document sets Failure, so updateViewState sees the state of the latest load only.
     */
    private var loadState: LoadState = LoadState.Pending()
    /**
     * NONE skips synchronisation, so the first access must come from one thread; here that is
     * setContentView in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { LoadingStateWebviewBinding.inflate(layoutInflater) }

    /**
     * Set in onCreate before loadUrl, so it is ready before any client callback or retry listener
     * reads it.
     */
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is the first access to binding, which triggers the lazy inflation.
        setContentView(binding.root)

        val url = intent.getStringExtraNonNull(EXTRA_URL)
        title = intent.getStringExtraNonNull(EXTRA_TITLE)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        webView = binding.webView

        // The client is installed before loadUrl so that the first load's callbacks already reach
        // it.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs at the end of every load, including failed ones, so the final view is
                // chosen here.
                updateViewState()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Resetting here keeps a failure from an earlier load, such as the one before a
                // retry, from carrying into this load.
                loadState = LoadState.Pending()
                loading()
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Errors for subresources such as images or scripts are ignored. Only a failing
                // main document, for example a 404 for the page itself, switches to the error
                // panel.
                if (request?.isForMainFrame == true) {
                    loadState = LoadState.Failure()
                }
            }
        }

        webView.loadUrl(url)
    }

    /**
     * Example: a load with no main-frame HTTP error leaves loadState Pending. The WebView is shown
     * if Util.isNetworkConnected is true, and the offline panel otherwise. A main-frame 500 shows
     * the error panel regardless of connectivity.
     */
    private fun updateViewState() {
        binding.loader.isVisible = false
        when (loadState) {
            is LoadState.Pending -> if (Util.isNetworkConnected(this)) {
                webView.isVisible = true
            } else {
                offline()
            }
            else -> error()
        }
    }

    /**
     * Hides the page and reuses the errorCta view with the offline text. Tapping retry reloads,
     * which fires onPageStarted and brings the loader back.
     */
    private fun offline() {
        binding.loader.isVisible = false
        webView.isVisible = false

        with(binding.errorCta) {
            isVisible = true
            clearImage()
            setText(R.string.leeo_states_fullscreen_offline)
            setCtaText(R.string.tap_to_retry)
            setCtaOnClickListener {
                webView.reload()
            }
        }
    }

    /**
     * Same layout as offline(), differing only in the message text.
     */
    private fun error() {
        binding.loader.isVisible = false
        webView.isVisible = false

        binding.errorCta.run {
            isVisible = true
            clearImage()
            setText(R.string.error_could_not_be_loaded)
            setCtaText(R.string.tap_to_retry)
            setCtaOnClickListener {
                webView.reload()
            }
        }
    }

    /**
     * Hides the CTA so that a retry clears an earlier offline or error panel. The WebView's
     * visibility is left unchanged.
     */
    private fun loading() {
        binding.loader.isVisible = true
        binding.errorCta.isVisible = false
    }
}
