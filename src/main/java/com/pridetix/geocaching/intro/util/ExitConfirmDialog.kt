package com.pridetix.geocaching.intro.util

import android.app.Activity
import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R

/**
 * Asks before leaving a screen whose action can't be done as asked (a favorite point with none
 * left): confirming runs [onConfirm] and finishes the activity; Cancel stays.
 */
object ExitConfirmDialog {
    fun show(activity: Activity, context: Context, onConfirm: () -> Unit) {
        MaterialAlertDialogBuilder(context, R.style.AlertDialog)
            .setMessage(R.string.favorite_alert_no_favorite_points)
            .setPositiveButton(R.string.ok) { _, _ ->
                onConfirm()
                activity.finish()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
