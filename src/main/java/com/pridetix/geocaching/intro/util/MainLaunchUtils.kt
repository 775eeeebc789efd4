package com.pridetix.geocaching.intro.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.permissions.hasNotificationPermission
import java.util.concurrent.TimeUnit

/**
 * Returns this intent with its data URI, and a push "url" extra, in canonical form
 * ([Uri.normalizeScheme]: lower-case scheme), so deep-link matching sees one spelling.
 */
fun Intent.getWithCanonicalUrl(): Intent = apply {
    data?.let { data = it.normalizeScheme() }
    getStringExtra("url")?.let { putExtra("url", Uri.parse(it).normalizeScheme().toString()) }
}

/**
 * True for an epoch-millis timestamp (such as an award's arrival time) within the last day.
 */
fun Long.isRecent(): Boolean = System.currentTimeMillis() - this in 0..TimeUnit.DAYS.toMillis(1)

/**
 * Reports to [onResult] whether the notification permission is granted now (for example after
 * the user came back from the system settings).
 */
fun requestPermissionStatus(activity: Activity, onResult: (Boolean) -> Unit) {
    onResult(activity.hasNotificationPermission())
}
