/*
 * Holds a confirm dialog's title, message, button labels and confirm and cancel callbacks, and
 * passes them unchanged to confirmDialogContent when Content is composed. That function and the
 * caller's lambdas decide which callback runs and when the dialog closes.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.ui.compose.confirmDialogContent

internal class LogDialogContent(
    private val title: String,
    private val message: String,
    private val onConfirm: () -> Unit,
    private val positiveText: String,
    private val onCancel: () -> Unit,
    private val negativeText: String,
) {

    @Composable
    fun Content(i: Int) {
        confirmDialogContent(
            title = title,
            message = message,
            onConfirm = onConfirm,
            positiveText = positiveText,
            onCancel = onCancel,
            negativeText = negativeText,
        )
    }
}
