/*
 * Shows a one-button alert for an error given either as a numeric code or as a ready-made message.
 * Each factory puts exactly one of the two into the arguments. onCreateDialog reads both and takes
 * the code path unless the code equals the sentinel -99. A code is turned into a string resource
 * through a fixed table, and any unlisted code falls back to a general login error.
 */
package com.pridetix.geocaching.intro.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.LoginActivity
import com.pridetix.geocaching.intro.base.BaseDialogFragment

class ErrorMessageDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * The key literal must match the one read in onCreateDialog exactly, or the code is lost
         * and the message path runs instead.
         */
        fun newInstanceWithErrorCode(errorCode: Int): ErrorMessageDialogFragment {
            val fragment = ErrorMessageDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt("com.welviro.adventures.fragment.dialog.ErrorMessageDialogFragment.ERROR_CODE", errorCode)
            }
            return fragment
        }

        /**
         * No code is stored here, so onCreateDialog reads the -99 default and shows this message.
         */
        fun newInstanceWithMessage(failureMessage: String): ErrorMessageDialogFragment {
            val fragment = ErrorMessageDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("ACCOUNT_ERROR_MESSAGE", failureMessage)
            }
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // -99 means no code was supplied. A caller that passes -99 as a real code gets the message
        // path with an empty message.
        val errorCode: Int = requireArguments().getInt(
            "com.welviro.adventures.fragment.dialog.ErrorMessageDialogFragment.ERROR_CODE",
            -99
        )

        // Defaults to an empty string when the dialog was built from a code. It is unused in that
        // case.
        val accountErrorMessage: String = requireArguments().getString("ACCOUNT_ERROR_MESSAGE", "")

        val dialog = if (errorCode != -99) {
            buildErrorCodeDialog(errorCode)
        } else {
            buildMessageDialog(accountErrorMessage)
        }

        return dialog
    }

    /**
     * here we build a dialog with an error message to be displayed
     *
     * @param message : the message that will be displayed while building the dialog
     * @return the finished dialog
     */
    private fun buildMessageDialog(message: String): AlertDialog {
        return MaterialAlertDialogBuilder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    private fun buildErrorCodeDialog(
        errorCode: Int
    ): AlertDialog {
        val builder = MaterialAlertDialogBuilder(requireContext())

        // Several codes share a message: 133 and 164 both map to the email-exists text, and 137
        // and 154 both map to the password-too-short text. Any unlisted code, such as 200, shows
        // error_login_general.
        val res = when (errorCode) {
            -1 -> R.string.error_connection
            1 -> R.string.error_general

            -2 -> R.string.error_login_facebook_general
            102 -> if (activity is LoginActivity) {
                R.string.error_login_username_invalid
            } else {
                R.string.error_login_username_invalid
            }

            121 -> R.string.error_login_bad_auth
            114 -> R.string.error_login_username_taken
            119 -> R.string.error_login_username_too_long
            127 -> R.string.error_login_email_banned
            133 -> R.string.error_login_email_exists
            137 -> R.string.error_login_password_too_short
            164 -> R.string.error_login_email_exists
            166 -> R.string.error_login_username_bad_chars
            123 -> R.string.error_login_username_too_short
            124 -> R.string.error_login_account_banned
            153 -> R.string.error_login_email_invalid
            154 -> R.string.error_login_password_too_short
            155 -> R.string.error_login_email_domain_banned

            else -> R.string.error_login_general
        }

        val errorMsg = getString(res)

        // The OK button has a null listener, so tapping it only dismisses the dialog.
        return builder.setMessage(errorMsg).setPositiveButton(R.string.ok, null).create()
    }
}
