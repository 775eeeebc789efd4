/*
 * Shows a Material alert dialog with a title, a message and up to three buttons, all described by
 * string and boolean entries in the fragment's arguments bundle. A factory in the companion builds
 * the bundle. The set*Button methods add button labels to that bundle and keep the click listeners
 * in fields. onCreateDialog later reads the bundle to build the dialog. Because the labels are
 * written through requireArguments, the set*Button methods must be called after a factory call,
 * and they only take effect if called before the dialog is created.
 */
package app.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import com.pridetix.geocaching.intro.base.BaseDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R

class ConfirmDialogFragment : BaseDialogFragment() {
    /**
     * Listeners are held only in fields, not in the bundle, so a fragment the system recreates
     * keeps its button labels but has null listeners.
     */
    private var yesListener: DialogInterface.OnClickListener? = null
    private var noListener: DialogInterface.OnClickListener? = null
    private var maybeListener: DialogInterface.OnClickListener? = null

    private var cancelListener: DialogInterface.OnCancelListener? = null

    fun setNoButton(listener: DialogInterface.OnClickListener?, text: String?) {
        requireArguments().putString("extra_no", text)
        this.noListener = listener
    }

    fun setMaybeButton(listener: DialogInterface.OnClickListener?, text: String?) {
        requireArguments().putString("extra_maybe", text)
        this.maybeListener = listener
    }

    fun setCancelListener(listener: DialogInterface.OnCancelListener?) {
        this.cancelListener = listener
    }

    fun setYesButton(listener: DialogInterface.OnClickListener?, text: String?) {
        requireArguments().putString("extra_yes", text)
        this.yesListener = listener
    }

    /**
     * The caller's cancel listener runs before the base class handles the cancel.
     */
    public override fun onCancel(dialog: DialogInterface) {
        if (this.cancelListener != null) {
            this.cancelListener!!.onCancel(dialog)
        }
        super.onCancel(dialog)
    }


    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments: Bundle? = getArguments()
        if (arguments == null) {
            Log.e("GEO", "Error, expected arguments for dialog")
            return super.onCreateDialog(savedInstanceState)
        }
        // A missing or null text becomes an empty message, while a null title leaves the dialog
        // without a title.
        val text: String? = arguments.getString("extra_text", "")
        val title: String? = arguments.getString("extra_title", null)

        val yes: String? = arguments.getString("extra_yes", null)
        val no: String? = arguments.getString("extra_no", null)
        val maybe: String? = arguments.getString("extra_maybe", null)
        val useDestructiveButton = arguments.getBoolean("extra_destructive", false)
        val builder: MaterialAlertDialogBuilder = if (useDestructiveButton) {
            MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialog_Destructive)
        } else {
            MaterialAlertDialogBuilder(requireContext())
        }

        builder.setMessage(text)
            .setTitle(title)
        // Each button is added only when its label is non-null, so a fragment from newInstance
        // alone has no buttons.
        if (yes != null) {
            builder.setPositiveButton(yes, this.yesListener)
        }
        if (no != null) {
            builder.setNegativeButton(no, this.noListener)
        }
        if (maybe != null) {
            builder.setNeutralButton(maybe, this.maybeListener)
        }

        return builder.create()
    }

    companion object {
        fun newInstance(title: String?, text: String?): ConfirmDialogFragment {
            val fragment = ConfirmDialogFragment()
            val arguments = Bundle()
            arguments.putString("extra_title", title)
            arguments.putString("extra_text", text)
            fragment.setArguments(arguments)
            return fragment
        }

        /**
         * headerButton becomes the positive (yes) label and footerButton the negative (no) label;
         * useDestructiveButton makes onCreateDialog use the AlertDialog_Destructive theme.
         */
        fun newInstanceWithButtons(
            title: String?,
            text: String?,
            headerButton: String?,
            footerButton: String?,
            useDestructiveButton: Boolean = false
        ): ConfirmDialogFragment {
            val fragment = ConfirmDialogFragment()
            val arguments = Bundle()
            arguments.putString("extra_title", title)
            arguments.putString("extra_text", text)
            arguments.putString("extra_yes", headerButton)
            arguments.putString("extra_no", footerButton)
            arguments.putBoolean("extra_destructive", useDestructiveButton)
            fragment.setArguments(arguments)
            return fragment
        }
    }
}
