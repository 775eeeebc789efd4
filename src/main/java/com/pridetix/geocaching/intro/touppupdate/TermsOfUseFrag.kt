/*
 * Shows a full-screen dialog, which the user cannot cancel, asking them to accept updated terms of
 * use, drawn by the Compose screen DrawTouFragment. newInstance stores an etag in the arguments.
 * onCreate injects the shared prefs that acceptTerms later uses. On accept, the pending etag is
 * cleared, TOUWorker is enqueued with today's formatted date and the etag, and the dialog closes.
 */
package com.pridetix.geocaching.intro.touppupdate

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.sharedprefs.UserSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.setPendingETAG
import com.pridetix.geocaching.intro.util.UrlUtil
import com.pridetix.geocaching.intro.worker.TOUWorker
import java.util.Date
import javax.inject.Inject

class TermsOfUseFrag : DialogFragment() {

    @Inject
    lateinit var userSharedPrefs: UserSharedPrefs

    override fun getTheme(): Int = R.style.Theme_App_NoToolbar_NoStatusBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before any accept tap, because acceptTerms reads the lateinit
        // userSharedPrefs.
        getAppComponent().inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The fragment's own theme comes from getTheme, and this adds the animated enter and exit
        // style to the dialog window.
        dialog.window?.attributes?.windowAnimations = R.style.DialogFull_Animated

        return dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            DrawTouFragment {
                acceptTerms()
            }
        }
    }

    private fun acceptTerms() {    // clear the pending etag before uploading the new one
        setPendingETAG(userSharedPrefs, null)

        val etag = requireArguments().getString(KEY_ETAG)

        // With no etag argument, nothing is enqueued and the dialog stays on screen.
        etag?.let {
            val date = UrlUtil.formatDate(Date())
            TOUWorker.enqueue(date, it)
            // Allowing state loss means dismissal does not throw if the host has already saved its
            // state.
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val KEY_ETAG = "TermsOfUseFrag.ETAG"

        fun newInstance(etag: String): TermsOfUseFrag {
            return TermsOfUseFrag().apply {
                arguments = Bundle().apply {
                    putString(KEY_ETAG, etag)
                }

                // Back presses and outside touches cannot close the dialog, so accepting is the
                // only path here that dismisses it.
                this.isCancelable = false
            }
        }
    }
}
