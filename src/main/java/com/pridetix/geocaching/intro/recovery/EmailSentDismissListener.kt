/*
 * Reacts to a message dialog being dismissed by starting the login activity from that dialog's
 * fragment, then logging an analytics event.
 */
package com.pridetix.geocaching.intro.recovery

import android.content.DialogInterface
import com.pridetix.geocaching.intro.activities.LoginActivity
import com.pridetix.geocaching.intro.analytics.Analytics
import com.pridetix.geocaching.intro.fragments.dialogs.MessageDialogFragment

/**
 * Opens the login screen once the "email sent" dialog is dismissed.
 */
internal class EmailSentDismissListener(private val fragment: MessageDialogFragment) :
    DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        // requireContext throws if the fragment is no longer attached, and then the event below is
        // not logged.
        fragment.startActivity(LoginActivity.createIntent(fragment.requireContext()))
        Analytics.tagEvent("screen-reset-password_dialog-email-sent_display")
    }
}
