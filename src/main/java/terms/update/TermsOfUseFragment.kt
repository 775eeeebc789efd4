/*
 * Shows the terms-of-use update as a full-screen dialog that cannot be cancelled, with its Compose
 * content as the view. Build it through newInstance, which stores the ETag argument and disables
 * cancelling. Dependency injection runs in onCreate, before any accept tap reads the preferences.
 * On accept, the pending-terms flag is cleared, a TOUWorker job is queued with the current UTC
 * time and the ETag, and the dialog closes.
 */
package terms.update

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import app.prefs.UserPrefs
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.formatIsoUtc
import com.pridetix.geocaching.intro.worker.TOUWorker
import java.util.Date
import javax.inject.Inject

class TermsOfUseFragment : DialogFragment() {

    companion object {
        /**
         * Bundle key under which newInstance stores the ETag and acceptTou reads it back.
         */
        private const val ETAG = "TermsOfUseFrag.ETAG"

        // The dialog can only be left by accepting the terms.
        fun newInstance(etag: String): TermsOfUseFragment {
            val fragment = TermsOfUseFragment()
            fragment.arguments = Bundle().apply {
                putString(ETAG, etag)
            }
            fragment.isCancelable = false
            return fragment
        }
    }

    @Inject
    lateinit var userSharedPrefs: UserPrefs

    override fun getTheme(): Int {
        return R.style.Theme_App_NoToolbar_NoStatusBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before acceptTou, because reading the lateinit userSharedPrefs earlier would
        // throw.
        AppComponentHolder.component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window can be null here, so the animation style is set only when it exists.
        dialog.window?.attributes?.windowAnimations = R.style.DialogFull_Animated

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Hosts the Compose content in this fragment, with acceptTou wired to the accept button.
        return ComposeView(requireContext()).apply {
            setContent {
                DrawTouContent { acceptTou() }
            }
        }
    }

    private fun acceptTou() {
        // Runs before the ETag check, so the flag is cleared even if the argument is missing; in
        // that case no job is queued and the dialog stays open.
        userSharedPrefs.hasPendingTou = null
        requireArguments().getString(ETAG)?.let {
            TOUWorker.enqueue(Date().formatIsoUtc(), it)
            // Lets the dialog close even if the fragment state has already been saved.
            dismissAllowingStateLoss()
        }
    }
}
