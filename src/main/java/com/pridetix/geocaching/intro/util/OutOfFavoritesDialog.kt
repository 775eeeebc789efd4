/*
 * Shows a confirm dialog about lacking favourites through the activity's support fragment manager.
 * The dialog either continues posting the log or closes.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.pridetix.geocaching.intro.R
import app.dialogs.ConfirmDialogFragment

fun FragmentActivity.showOutOfFavoritesDialog(
    context: Context,
    onPostLog: () -> Unit
): FragmentTransaction {
    // The texts come from the context argument, not from the activity.
    val dialog = ConfirmDialogFragment.newInstance(
        context.getString(R.string.not_enough_favs_title),
        context.getString(R.string.not_enough_favs_text)
    )
    dialog.setYesButton(
        { _: DialogInterface?, _: Int -> onPostLog() },
        context.getString(R.string.ok)
    )
    // Cancel and back-cancel dismiss while allowing state loss, so closing does not throw after
    // the activity's state is saved.
    dialog.setNoButton(
        { _: DialogInterface?, _: Int ->
            dialog.dismissAllowingStateLoss()
        },
        context.getString(R.string.cancel)
    )
    dialog.setCancelListener {
        dialog.dismissAllowingStateLoss()
    }
    return dialog
        .showDialogFragment(this@showOutOfFavoritesDialog.supportFragmentManager, "OutOfFavoritesDialog")
}
