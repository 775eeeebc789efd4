/*
 * Plays a video from a URL passed in the launching intent, after first picking between a primary
 * and a fallback URL. openVideo saves the title in companion state and checks on DatabaseScheduler
 * whether the primary URL can be reached. UrlFallbackObserver then calls startVideo with the
 * primary URL if it is reachable, and with the fallback if it is not or if the check throws.
 * onCreate reads the URL extra, uses the saved title for the action bar and wires the VideoView
 * listeners. On a playback error it shows a Compose error screen whose retry relaunches the same
 * intent.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import androidx.core.content.ContextCompat
import app.ui.binding.VideoBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.GeocacheTypeOnboardingMetadata
import com.pridetix.geocaching.intro.util.Util
import kotlinx.coroutines.delay
import com.pridetix.geocaching.intro.rx.SimpleSubscriber
import app.scheduling.DatabaseScheduler

class VideoActivity : Activity(), MediaPlayer.OnPreparedListener {

    lateinit var binding: VideoBinding

    /**
     * Only delegates to restartActivity; being suspend lets it match MediaErrorScreen's retry
     * parameter type.
     */
    private suspend fun retryVideo(activity: VideoActivity) {
        restartActivity(activity)
    }

    /**
     * The new instance is started with the same intent, so it reads the same URL extra; this
     * instance finishes only after a 5000 ms delay.
     */
    private suspend fun restartActivity(activity: VideoActivity) {
        activity.startActivity(activity.intent)

        // delay is cancellable, so if the calling coroutine is cancelled during the wait, finish
        // is never reached.
        delay(5000)
        activity.finish()
    }

    /**
     * Returning true marks the error as handled, so VideoView does not show its own error dialog
     * or call a completion listener.
     */
    private fun handleVideoError(activity: VideoActivity, player: MediaPlayer?, what: Int, extra: Int): Boolean {
        activity.binding.progressBar.visibility = View.GONE
        activity.binding.errorComposeView.setContent {
            MediaErrorScreen( retry = { activity.retryVideo(activity) })
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (supportActionBar != null) {
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@VideoActivity, R.color.black)))
                elevation = 0f
                // actionBarTitle is shared companion state holding whatever the latest openVideo
                // call passed, possibly null.
                title = actionBarTitle
            }
        }

        // Fails fast when no URL extra is present. startVideo launches only with a non-null URL.
        val url = intent.getStringExtra(URL) ?: throw IllegalArgumentException("VideoActivity + video url cannot be null.")
        // Anchoring to contentLayout places the playback controls over that layout.
        val controller = MediaController(this)
        controller.setAnchorView(binding.contentLayout)
        binding.video.setMediaController(controller)

        // Tints the loading spinner white so it shows against the black action bar styling.
        binding.progressBar.indeterminateDrawable.setColorFilter(
            resources.getColor(R.color.white),
            PorterDuff.Mode.SRC_IN
        )

        // Both listeners are set before setVideoURI starts preparing the stream; onPrepared or
        // handleVideoError then replaces the spinner.
        binding.video.setOnPreparedListener(this)
        binding.video.setOnErrorListener { player, what, extra ->  handleVideoError(this, player, what, extra) }
        binding.video.setVideoURI(Uri.parse(url))
    }

    override fun onPrepared(mp: MediaPlayer) {
        binding.progressBar.visibility = View.GONE
        binding.video.start()
    }

    companion object {
        const val URL = "com.pridetix.geocaching.intro.activities.VideoActivity.URL"
        var titleResId =
            GeocacheTypeOnboardingMetadata.TRADITIONAL.titleResId // default title
        private var actionBarTitle: String? = null

        fun openVideo(
            context: Context,
            primaryUrl: String?,
            fallbackUrl: String?,
            title: String?,
            geocacheTypeOnboardingMetadata: GeocacheTypeOnboardingMetadata?
        ) {
            // Metadata is optional; with null metadata the previous titleResId is kept, e.g. the
            // TRADITIONAL default on first use.
            titleResId = geocacheTypeOnboardingMetadata?.titleResId ?: titleResId
            actionBarTitle = title

            // try with primary url then try fallback on failure or when the primary url is not available
            rx.Observable.defer { loadVideoUrl(primaryUrl) }
                .subscribeOn(DatabaseScheduler.get())
                .subscribe(UrlFallbackObserver(context, primaryUrl, fallbackUrl, geocacheTypeOnboardingMetadata))
        }

        /**
         * Emits a single Boolean for reachability.
         */
        private fun loadVideoUrl(url: String?) = rx.Observable.just(Util.isUrlReachable(url))

        /**
         * Falls back if result contains an error OR the primary url is not available
         */
        private class UrlFallbackObserver(
            private val context: Context,
            private val primary: String?,
            private val fallback: String?,
            private val geocacheTypeOnboardingMetadata: GeocacheTypeOnboardingMetadata?
        ) : SimpleSubscriber<Boolean>() {

            override fun onNext(primaryExists: Boolean?) {
                // Only an explicit true selects primary; false or null falls back, e.g. an
                // unreachable primary launches the fallback URL.
                val validUrl = if (primaryExists == true) primary else fallback
                startVideo(context, validUrl, geocacheTypeOnboardingMetadata)
            }

            // Any error during the reachability check goes straight to the fallback URL.
            override fun onError(t: Throwable) = startVideo(context, fallback, geocacheTypeOnboardingMetadata)
        }

        fun startVideo(
            context: Context,
            url: String?,
            geocacheTypeOnboardingMetadata: GeocacheTypeOnboardingMetadata?
        ) {
            // With a null URL, for example when the check failed and no fallback was given,
            // nothing is launched.
            if (url == null) return
            val intent = Intent(context, VideoActivity::class.java)
            intent.putExtra(URL, url)
            context.startActivity(intent)
        }

    }
}
