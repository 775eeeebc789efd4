/*
 * Builds a one-button alert dialog that shows either a free-form message or a message looked up
 * from an integer error code, whichever the factory placed in the arguments. onCreateDialog checks
 * for the code first, treating -99 as "no code". It sends a real code to createErrorDialog and
 * otherwise falls back to createMessageDialog.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.pridetix.geocaching.intro.base.BaseDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R

class ErrorMessageDialogFragment : BaseDialogFragment() {

    /**
     * Used for messages passed through newInstanceWithMessage; the OK button has no listener and
     * just closes the dialog.
     */
    private fun createMessageDialog(message: String): AlertDialog {
        return MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialog)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    /**
     * Several codes share one message: 154 and 137, 133 and 164, and 127 and 155. Any code not
     * listed falls back to error_login_general, which is a different string from the error_general
     * used for code 1.
     */
    private fun createErrorDialog(errorCode: Int): AlertDialog {
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialog)

        // maps an error code to its message
        val message = when (errorCode) {
            1 -> R.string.error_general
            -1 -> R.string.error_connection
            -2 -> R.string.error_login_facebook_general
            121 -> R.string.error_login_bad_auth
            102 -> {
                activity
                R.string.error_login_username_invalid
            }
            167 -> R.string.error_login_too_many_requests
            153 -> R.string.error_login_email_invalid
            154 -> R.string.error_login_password_too_short
            137 -> R.string.error_login_password_too_short
            133 -> R.string.error_login_email_exists
            166 -> R.string.error_login_username_bad_chars
            123 -> R.string.error_login_username_too_short
            119 -> R.string.error_login_username_too_long
            127 -> R.string.error_email_domain_banned
            164 -> R.string.error_login_email_exists
            114 -> R.string.error_username_unavailable
            155 -> R.string.error_email_domain_banned
            124 -> R.string.error_login_account_banned
            else -> R.string.error_login_general
        }

        return builder.setMessage(getString(message))
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // -99 means no error code was given, so the failure message is shown instead
        val errorCode = requireArguments().getInt(ERROR_CODE, -99)
        // Because a default is given, the !! below cannot fail. A call to newInstance(-99)
        // therefore takes this path and shows an empty message.
        val failureMessage =
            requireArguments().getString(ACCOUNT_ERROR_MESSAGE, "")

        return if (errorCode != -99) {
            createErrorDialog(errorCode)
        } else {
            createMessageDialog(failureMessage!!)
        }
    }

    companion object {
        /**
         * Bundle key for the error code. Each factory writes exactly one of the two keys, and a
         * bundle with neither key produces an empty message dialog.
         */
        private const val ERROR_CODE =
            "com.welviro.adventures.fragment.dialog." + "ErrorMessageDialogFragment.ERROR_CODE"

        private const val ACCOUNT_ERROR_MESSAGE = "ACCOUNT_ERROR_MESSAGE"

        fun newInstance(errorCode: Int): ErrorMessageDialogFragment {
            val fragment = ErrorMessageDialogFragment()
            val arguments = Bundle()
            arguments.putInt(ERROR_CODE, errorCode)
            fragment.arguments = arguments
            return fragment
        }

        fun newInstanceWithMessage(failureMessage: String): ErrorMessageDialogFragment {
            val fragment = ErrorMessageDialogFragment()
            val arguments = Bundle()
            arguments.putString(ACCOUNT_ERROR_MESSAGE, failureMessage)
            fragment.arguments = arguments
            return fragment
        }
    }
}
