/*
 * Opens URLs in a viewing activity, and tests or flags intents.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes

fun openResourceUrl(context: Context, @StringRes stringId: Int) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(stringId))))
}

fun openUri(context: Context, uri: Uri) {
    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
}

fun Intent.addActivityFlag(): Intent {
    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    return this
}

/**
 * True for an ACTION_VIEW intent with data, or for any intent carrying a "url" string extra
 * regardless of its action.
 */
fun Intent.isViewIntent() =
        ((action == Intent.ACTION_VIEW && data != null) ||
                getStringExtra("url") != null)
