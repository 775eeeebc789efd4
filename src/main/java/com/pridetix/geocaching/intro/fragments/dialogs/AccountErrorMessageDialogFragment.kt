/*
 * Shows an account error as an alert with one OK button, built from one of two inputs kept in the
 * fragment arguments: a numeric error code or a ready-made message. Each factory writes only its
 * own key. onCreateDialog picks the path by whether the code key is present, using -99 as the
 * marker for an absent code. Numeric codes are mapped to a localized string, and some of them also
 * tag an analytics event.
 */
package com.pridetix.geocaching.intro.fragments.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.LoginActivity
import com.pridetix.geocaching.intro.activities.RecoverPasswordActivity
import com.pridetix.geocaching.intro.activities.RecoverUsernameActivity
import com.pridetix.geocaching.intro.analytics.Analytics
import com.pridetix.geocaching.intro.uicommon.GeocachingDialogFragment

class AccountErrorMessageDialogFragment : GeocachingDialogFragment() {

    companion object {
        private const val errorKey = "com.welviro.adventures.fragment.dialog.ErrorMessageDialogFragment.ERROR_CODE"
        private const val errorMessageKey = "ACCOUNT_ERROR_MESSAGE"

        fun createWithErrorCode(code: Int): AccountErrorMessageDialogFragment {
            return AccountErrorMessageDialogFragment().apply {
                arguments = Bundle().apply { putInt(errorKey, code) }
            }
        }

        /**
         * Stores only the message, so onCreateDialog reads the default -99 for the code and shows
         * this text verbatim.
         */
        fun createWithMessage(failureMessage: String): AccountErrorMessageDialogFragment {
            return AccountErrorMessageDialogFragment().apply {
                arguments = Bundle().apply { putString(errorMessageKey, failureMessage) }
            }
        }
    }

    /**
     * The OK button has a null listener in both builders, so pressing it only dismisses the
     * dialog.
     */
    private fun createMessageDialog(failureMessage: String): AlertDialog =
        AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            .setMessage(failureMessage)
            .setPositiveButton(R.string.ok, null)
            .create()

    private fun createErrorCodeDialog(errorCode: Int): AlertDialog =
         AlertDialog.Builder(activity, R.style.AlertDialogTheme).setMessage(errorMessageRes(errorCode))
             .setPositiveButton(R.string.ok, null).create()

    /**
     * Maps a code to a string resource; unknown codes fall back to the general login error. Events
     * are tagged here, so they fire each time the dialog is created, including after the fragment
     * is recreated.
     */
    private fun errorMessageRes(errorCode: Int): String {
        @StringRes
        val msgId = when (errorCode) {
            -1 -> R.string.error_connection
            -2 -> R.string.error_login_facebook_general
            102 -> {
                // The hosting activity decides the message and event for 102. Under
                // RecoverUsernameActivity it shows the no-account email text, and any host not
                // listed shows the invalid-username text with no event.
                when (activity) {
                    is RecoverUsernameActivity -> {
                        Analytics.tagEvent("screen-retrieve-username_dialog-no-account-exists_display")
                        R.string.error_login_email_no_account
                    }
                    is RecoverPasswordActivity -> {
                        Analytics.tagEvent("screen-reset-password_dialog-username-does-not-exist_display")
                        R.string.error_login_username_invalid
                    }
                    is LoginActivity -> {
                        Analytics.tagEvent("screen-login_dialog-username-does-not-exist_display")
                        R.string.error_login_username_invalid
                    }
                    else -> R.string.error_login_username_invalid
                }
            }
            114 -> {
                Analytics.tagEvent("screen-signup_dialog-username-already-in-use_display")
                R.string.error_login_username_taken
            }
            119 -> R.string.error_login_username_too_long
            124 -> R.string.error_login_account_banned
            155 -> R.string.error_login_email_domain_banned
            164 -> R.string.error_login_email_exists
            // Both codes share this branch and are split again: 133 tags an event and shows the
            // email-exists text, and 127 shows the email-banned text.
            133, 127 -> {
                if (errorCode == 133) {
                    Analytics.tagEvent("screen-signup_dialog-email-already-in-use_display")
                    R.string.error_login_email_exists
                } else {
                    R.string.error_login_email_banned
                }
            }
            166 -> R.string.error_login_username_bad_chars
            123 -> R.string.error_login_username_too_short
            121 -> {
                Analytics.tagEvent("screen-login_dialog-username-or-password-is-incorrect_display")
                R.string.error_login_bad_auth
            }
            153 -> {
                Analytics.tagEvent("screen-signup_dialog-invalid-email_display")
                R.string.error_login_email_invalid
            }
            137, 154 -> R.string.error_login_password_too_short
            else -> R.string.error_login_general
        }

        return getString(msgId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A code of -99 passed to createWithErrorCode cannot be told apart from an absent key, so
        // it takes the message branch with an empty message.
        val errorCode = requireArguments().getInt(errorKey, -99)
        val failureMessage = requireArguments().getString(errorMessageKey, "")

        return when (errorCode != -99) {
            true -> createErrorCodeDialog(errorCode)
            else -> createMessageDialog(failureMessage)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
