/*
 * Builds and shows the app's alert dialogs and adds DialogFragments to a FragmentManager. Most
 * helpers style a MaterialAlertDialogBuilder with R.style.AlertDialog and take text from string
 * resources. Their button listeners dismiss the dialog and then run an optional callback. The
 * DialogUtils object forwards to the top-level functions under static names for Java callers, and
 * adds a confirm dialog and a titled error dialog of its own.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import app.dialogs.ConfirmDialogFragment

/**
 * Shows the generic offline message with OK. onDismiss runs on any dismissal, including back press
 * or outside touch when cancelable is true.
 */
internal fun Context.showOfflineDialog(cancelable: Boolean = true, onDismiss: (() -> Unit)? = null) {
    MaterialAlertDialogBuilder(this, R.style.AlertDialog).apply {
        setTitle(R.string.generic_offline_title)
        setMessage(R.string.check_connection)
        setCancelable(cancelable)

        setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }

        setOnDismissListener { onDismiss?.invoke() }
    }.show()
}

/**
 * Asks for a rating through a ConfirmDialogFragment. Now and Never both report true to
 * doAfterRating, and only Later reports false.
 */
internal fun MainActivity.showRateAppDialog(doAfterRating: (Boolean) -> Unit) {
    val dialog = ConfirmDialogFragment.newInstance(
            getString(R.string.rate_app_dialog_title),
            getString(R.string.rate_app_dialog_message))
    // Now opens this package's store page through startActivitySafely, which skips the launch when
    // nothing resolves the market URI. Either way it still reports true.
    dialog.setYesButton({ _: DialogInterface?, _: Int ->
        startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        doAfterRating.invoke(true)
    }, getString(R.string.rate_app_now))

    dialog.setNoButton({ _: DialogInterface?, _: Int -> doAfterRating.invoke(true) },
            getString(R.string.rate_app_never))

    dialog.setMaybeButton({ _: DialogInterface?, _: Int -> doAfterRating.invoke(false) },
            getString(R.string.rate_app_later))
    dialog.show(supportFragmentManager, null)
}

/**
 * The title, message, buttons and uri of DialogDetails are string resource ids resolved through
 * context. Example: with uri set and openUri false, the positive button only dismisses and runs
 * onPositive.
 */
internal fun showDialog(context: Context,
                        dialogDetails: DialogDetails,
                        onPositive: (() -> Unit)? = null,
                        onNegative: (() -> Unit)? = null,
                        openUri: Boolean = true,
                        cancelable: Boolean = true,
                        tintPositive: Boolean = false) {

    val dialog = MaterialAlertDialogBuilder(context, R.style.AlertDialog).apply {
        setTitle(context.getString(dialogDetails.title))
        setMessage(context.getString(dialogDetails.message))
        setCancelable(cancelable)

        setPositiveButton(context.getString(dialogDetails.positiveButton)) { dialog: DialogInterface, _: Int ->
            if (dialogDetails.uri != null && openUri) {
                // The uri is opened with ACTION_VIEW before the dialog is dismissed and onPositive
                // runs.
                context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(context.getString(dialogDetails.uri))
                })
            }
            dialog.dismiss()
            onPositive?.invoke()
        }

        // The negative button exists only when negativeButton is non-null; otherwise onNegative is
        // never called.
        if (dialogDetails.negativeButton != null) {
            setNegativeButton(context.getString(dialogDetails.negativeButton)) { di: DialogInterface, i: Int ->
                di.dismiss()
                onNegative?.invoke()
            }
        }
    }.create()
    if (tintPositive) {
        // Tinting waits for the show listener because getButton has the button view only once the
        // dialog is shown. The ?. call skips a null button.
        dialog.setOnShowListener { _: DialogInterface? ->
            val appTheme = AppTheme(context.resources)
            val colorId = appTheme.colorRes
            val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            button?.setTextColor(context.getColor(colorId))
        }
    }
    dialog.show()
}

/**
 * Unstyled message dialog. A null title leaves the title out, and OK needs no listener because the
 * button closes the dialog itself.
 */
fun Context.showMessageDialog(message: String, title: String? = null,
    onDismiss: (() -> Unit)? = null
) {

    MaterialAlertDialogBuilder(this)
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener { onDismiss?.invoke() }
            .create()
            .show()

}


/**
 * commit only schedules the add, so the dialog appears once pending transactions run. It throws
 * IllegalStateException if the manager's state is already saved.
 */
fun DialogFragment.showDialogFragment(fragmentManager: FragmentManager, tag: String): FragmentTransaction {
    val ft = fragmentManager.beginTransaction()
    // Create and show the dialog.
    ft.add(this, tag)
    ft.commit()
    return ft
}

fun DialogFragment.showDialogAllowingStateLoss(fragmentManager: FragmentManager, tag: String): FragmentTransaction {
    val ft = fragmentManager.beginTransaction()
    ft.add(this, tag)
    // Lets the add go through after the state is saved, but the add may be lost when the activity
    // is restored.
    ft.commitAllowingStateLoss()
    ft.addToBackStack(null)
    return ft
}

/**
 * Uses the AppCompat builder with R.style.AlertDialogTheme and offers only OK.
 */
fun Context.quickAlertDialogue(message: String) {
    androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialogTheme)
        .setMessage(message)
        .setPositiveButton(R.string.ok, null)
        .create()
        .show()
}

/**
 * Same shape as showOfflineDialog, with the general error title and message.
 */
internal fun Context.showErrorDialog(cancelable: Boolean = true, onDismiss: (() -> Unit)? = null) {
    MaterialAlertDialogBuilder(this, R.style.AlertDialog).apply {
        setTitle(R.string.error_title)
        setMessage(R.string.error_general)
        setCancelable(cancelable)

        setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }

        setOnDismissListener { onDismiss?.invoke() }
    }.show()
}


internal fun Context.showLocationPrimerDialog() {
    MaterialAlertDialogBuilder(this, R.style.AlertDialog).apply {
        setTitle(R.string.intro_location_primer_title)
        setMessage(R.string.intro_location_primer_body)

        setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }
    }.show()
}

/**
 * Entry point for the helpers above in the DialogUtils.name(context, ...) form that callers use.
 */
object DialogUtils {
    /**
     * JvmOverloads gives Java overloads that drop trailing defaulted parameters, and all of them
     * forward to the top-level showDialog.
     */
    @JvmStatic
    @JvmOverloads
    fun showDialog(
        context: Context,
        dialogDetails: DialogDetails,
        onPositive: (() -> Unit)? = null,
        onNegative: (() -> Unit)? = null,
        openUri: Boolean = true,
        cancelable: Boolean = true,
        tintPositive: Boolean = false
    ) = com.pridetix.geocaching.intro.util.showDialog(context, dialogDetails, onPositive, onNegative, openUri, cancelable, tintPositive)

    /** Adds the dialog to the fragment manager under tag; returns the transaction. */
    @JvmStatic
    fun showDialog(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String): FragmentTransaction =
        dialog.showDialogFragment(fragmentManager, tag)

    /**
     * Same as the three-argument showDialog under a shorter name.
     */
    @JvmStatic
    fun show(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String): FragmentTransaction =
        dialog.showDialogFragment(fragmentManager, tag)

    /** The message with a button labelled positiveText that runs onConfirm, and Cancel. */
    @JvmStatic
    fun showConfirmDialog(context: Context, message: String, positiveText: String, onConfirm: () -> Unit) {
        // Cancel has no listener, so it only closes the dialog.
        MaterialAlertDialogBuilder(context, R.style.AlertDialog)
            .setMessage(message)
            .setPositiveButton(positiveText) { _: DialogInterface, _: Int -> onConfirm() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** The error message under title, with OK. */
    @JvmStatic
    fun showErrorDialog(context: Context, message: String, title: String?) =
        context.showMessageDialog(message, title)
}
