/*
 * Holds the text, optional image and click action for one in-app notification.
 */
package com.pridetix.geocaching.intro.push

import android.graphics.drawable.Drawable

internal data class InAppNotification(
    val title: String,
    val body: String,
    val imageUrl: String? = null,
    val drawable: Drawable? = null,
    val onClickAction: () -> Unit = {}
)
