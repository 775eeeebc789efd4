/*
 * Asks the user to confirm leaving the app, then opens the deeplink in the companion app if its
 * package is installed, or otherwise its Play Store listing.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R

/**
 * The package manager lookup throws when the package is missing, so any exception counts as not
 * installed.
 */
fun isAdventuresAppInstalled(context: Context): Boolean {
    val exists = try {
        context.packageManager.getApplicationInfo("com.pridetix.react.adventures", 0)
        true
    } catch(e: Exception) {
        e.toString()
        false
    }
    return exists
}

fun showLeavingAppDialog(context: Context, deeplink: String) {
    // The installed check runs once, when the dialog is built, not when OK is tapped.
    val isAdventureLabInstalled = isAdventuresAppInstalled(context)

    MaterialAlertDialogBuilder(context, R.style.AlertDialog)
        .setMessage(R.string.leaving_app)
        .setPositiveButton(R.string.ok) { di: DialogInterface, i: Int ->
            if (isAdventureLabInstalled) {
                val uri: Uri = Uri.parse(deeplink)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Only a resolvable intent is started, so nothing happens when no activity can
                // handle the deeplink.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                }
            } else {
                // Adds referrer=utm_source=app to the store link and pins the intent to the Play
                // Store app package.
                val uri = Uri.parse(context.getString(R.string.adventure_lab_play_store))
                    .buildUpon().appendQueryParameter("referrer", "utm_source=app").build()
                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                    `package` = "com.android.vending"
                }
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                }
            }
        }.setNegativeButton(R.string.cancel) { di: DialogInterface, i: Int ->
            di.dismiss()
        }
        .show()
}
