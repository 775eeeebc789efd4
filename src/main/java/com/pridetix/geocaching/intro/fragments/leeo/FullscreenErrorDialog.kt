package com.pridetix.geocaching.intro.fragments.leeo

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R

/**
 * Error dialog with a title, a message and an OK button. The title and message are kept in the
 * arguments, so a recreated dialog shows them again; the listener can't be kept, so after a
 * recreation OK only closes the dialog.
 */
class FullscreenErrorDialog() : DialogFragment() {

    private var onClick: DialogInterface.OnClickListener? = null

    constructor(errorTitle: String,
                errorMessage: String,
                onClick: DialogInterface.OnClickListener) : this() {
        arguments = bundleOf("errorTitle" to errorTitle, "errorMessage" to errorMessage)
        this.onClick = onClick
    }

    /**
     * Requires an attached activity. If create() ever returns null, it is turned into an
     * IllegalStateException, so this never returns a null dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity ?: throw IllegalStateException("Activity cannot be null")
        // The dialog is built with the AlertDialog style; the OK button passes the caller's
        // listener straight through.
        return MaterialAlertDialogBuilder(activity,R.style.AlertDialog).run {
            setTitle(requireArguments().getString("errorTitle"))
            setMessage(requireArguments().getString("errorMessage"))
            setPositiveButton(R.string.ok, onClick)
            create() ?: throw IllegalStateException("Activity cannot be null")
        }
    }
}
