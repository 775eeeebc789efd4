/*
 * Shows a full-screen loader dialog that cannot be cancelled, using the DialogFull theme. It
 * inflates its view binding in onCreateView and dims the window behind it.
 */
package app.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import app.ui.binding.WelcomeScreenFullScreenLoaderBinding
import com.pridetix.geocaching.intro.R

class FullScreenDialogFragment : DialogFragment() {
    /**
     * Assigned only in onCreateView; reading it earlier throws.
     */
    private lateinit var binding: WelcomeScreenFullScreenLoaderBinding

    @StyleRes
    override fun getTheme() = R.style.DialogFull

    /**
     * Not cancelable, so it stays up until code dismisses it.
     */
    init {
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WelcomeScreenFullScreenLoaderBinding.inflate(inflater, container, false)
        val window = requireDialog().window
        // Alpha 80 of 255 gives translucent black. The window calls are null-safe because the
        // dialog's window may be null.
        window?.setBackgroundDrawable(ColorDrawable(Color.argb(80, 0, 0, 0)))
        window?.attributes?.windowAnimations = R.style.DialogFull_Animated

        return binding.root
    }
}
