package com.pridetix.geocaching.intro.fragments.leeo

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R

/**
 * Error dialog with a title, a message and an OK button.
 */
class FullscreenErrorDialog(private val errorTitle: String,
                            private val errorMessage: String,
                            private val onClick: DialogInterface.OnClickListener) : DialogFragment() {

    /**
     * Requires an attached activity. If create() ever returns null, it is turned into an
     * IllegalStateException, so this never returns a null dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity ?: throw IllegalStateException("Activity cannot be null")
        // The dialog is built with the AlertDialog style; the OK button passes the caller's
        // listener straight through.
        return MaterialAlertDialogBuilder(activity,R.style.AlertDialog).run {
            setTitle(errorTitle)
            setMessage(errorMessage)
            setPositiveButton(R.string.ok, onClick)
            create() ?: throw IllegalStateException("Activity cannot be null")
        }
    }
}
