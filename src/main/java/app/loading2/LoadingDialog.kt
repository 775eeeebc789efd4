/*
 * Shows a full-screen white dialog with an animated vector image and a text line that cycles
 * through eight loading strings. onCreateView inflates the binding that the later steps write to,
 * and onViewCreated attaches the drawable and the window animation. onResume sizes the window and
 * starts the animation and a three-second timer; onStop and dismiss stop both. The message index
 * and the timer subscription are state shared across these callbacks.
 */
package app.loading2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.ui.binding.SuggestedCacheLoadingBinding
import app.scheduling.DatabaseScheduler
import com.pridetix.geocaching.intro.R
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Dialog shown while geocaches are loading, cycling through loading messages.
 */
internal class LoadingDialog : AppCompatDialogFragment() {
    companion object

    /**
     * create may return null, so every use of the drawable goes through a null-safe call.
     */
    private val drawable by lazy { AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.win_moment) }
    private val messages = arrayOf(R.string.loading_geocaches, R.string.loading_02, R.string.loading_03,
                                   R.string.loading_04, R.string.loading_05, R.string.loading_06,
                                   R.string.loading_07, R.string.loading_08)
    private var messageIndex = 0
    private lateinit var binding: SuggestedCacheLoadingBinding
    private var timer: Subscription? = null

    private fun showNextMessage() {
        binding.loadingText.apply {
            setText(messages[messageIndex])
            // After the eighth message (index 7), the index wraps to 0, so the messages repeat
            // indefinitely.
            messageIndex = (messageIndex + 1) % messages.size
            visibility = View.VISIBLE
        }
    }

    private fun startAnimation() {
        drawable?.start()
        showNextMessage()
        // Drops any earlier timer, so resuming again does not leave two intervals updating the
        // text.
        timer?.unsubscribe()
        // Show the next message every three seconds
        timer = Observable.interval(3L, TimeUnit.SECONDS)
                .subscribeOn(DatabaseScheduler.get())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The first tick fires three seconds after subscribing; the first message was
                    // already shown directly by the call above.
                    showNextMessage()
                }
    }

    private fun stopAnimation() {
        drawable?.stop()
        timer?.unsubscribe()
    }

    override fun dismiss() {
        stopAnimation()
        super.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return SuggestedCacheLoadingBinding.inflate(inflater,
                                                    container,
                                                    false)
                .let { bindingLocal ->
                    binding = bindingLocal
                    // binding is lateinit and is set only here, so showNextMessage must not run
                    // before onCreateView.
                    bindingLocal.root
                }
    }

    override fun onResume() {
        // Resizes the window on each resume before the animation starts; nothing is done if the
        // window is null.
        requireDialog().window?.apply {
            setLayout(MATCH_PARENT, MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }
        startAnimation()
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        stopAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireDialog().window?.attributes?.windowAnimations = R.style.DialogAnimation
        binding.loadingImage.setImageDrawable(drawable)
    }

}
