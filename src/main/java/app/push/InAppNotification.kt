/*
 * Holds a notification's title and body, an optional image URL or drawable, and a click callback
 * that does nothing by default.
 */
package app.push

import android.graphics.drawable.Drawable

data class InAppNotification(
    val title: String,
    val body: String,
    val imageUrl: String? = null,
    val drawable: Drawable? = null,
    val onClickAction: () -> Unit = {}
)
