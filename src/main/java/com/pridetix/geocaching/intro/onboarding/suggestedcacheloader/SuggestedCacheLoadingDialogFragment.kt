/*
 * Shows a full-screen white dialog that plays an animated vector drawable and cycles through eight
 * loading strings, one every three seconds. onViewCreated attaches the drawable. onResume sizes
 * the window, then starts the animation and an Rx interval timer that delivers each text change on
 * the main thread. onStop and dismiss stop both. The message index is kept across stops, so a
 * resumed dialog carries on from the next message rather than restarting.
 */
package com.pridetix.geocaching.intro.onboarding.suggestedcacheloader

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.pridetix.geocaching.intro.R
import app.ui.binding.SuggestedCacheLoadingBinding
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class SuggestedCacheLoadingDialogFragment : AppCompatDialogFragment() {

    private lateinit var binding: SuggestedCacheLoadingBinding
    private var timerSubscription: Subscription? = null
    private var messageIndex = 0
    /**
     * Lazy, so requireContext() is called only once the fragment is attached. create can return
     * null, which is why start and stop use safe calls.
     */
    private val animatedDrawable by lazy {
        AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.win_moment)
    }

    private val loadingMessages = arrayOf(
        R.string.loading_geocaches,
        R.string.loading_02,
        R.string.loading_03,
        R.string.loading_04,
        R.string.loading_05,
        R.string.loading_06,
        R.string.loading_07,
        R.string.loading_08
    )

    companion object {
        private const val LOADING_MESSAGE_INTERVAL_SECONDS = 3L
    }

    // Shows the current message and advances the index, wrapping around at the end.
    private fun showNextMessage() {
        binding.loadingText.let {
            it.setText(loadingMessages[messageIndex])
            // With eight messages, index 7 shows the last string and wraps back to 0.
            messageIndex = (messageIndex + 1) % loadingMessages.size
            it.isVisible = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SuggestedCacheLoadingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireDialog().window?.attributes?.windowAnimations = R.style.DialogAnimation
        binding.loadingImage.setImageDrawable(animatedDrawable)
    }

    override fun onResume() {
        requireDialog().window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }
        // The first message appears at once, while the interval's first tick comes only after
        // three seconds.
        startLoadingAnimation()
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        stopLoadingAnimation()
    }

    private fun startLoadingAnimation() {
        animatedDrawable?.start()
        showNextMessage()
        // Dropping any earlier timer first keeps a repeated resume from running two timers that
        // would each advance the index.
        timerSubscription?.unsubscribe()
        timerSubscription = Observable.interval(LOADING_MESSAGE_INTERVAL_SECONDS, TimeUnit.SECONDS)
            .subscribeOn(zc.a_2.d())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showNextMessage() }
    }

    private fun stopLoadingAnimation() {
        animatedDrawable?.stop()
        timerSubscription?.unsubscribe()
    }

    override fun dismiss() {
        // Stops the animation and timer when the dialog is dismissed directly, as well as when
        // onStop runs.
        stopLoadingAnimation()
        super.dismiss()
    }
}
