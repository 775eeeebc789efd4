/*
 * Draws one delete action on a themed rounded background for a log's options sheet. Tapping the
 * row and tapping the button both send LogInteraction.DeleteLog with the sheet's log. The sheet
 * must be LogActivitySheet.LogOptions: the cast runs only at tap time, so any other sheet type
 * composes fine but throws a ClassCastException when tapped.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.buttonNoRipple
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.toComposeColor
import androidx.compose.ui.Modifier

internal class DeleteLogButtonContent(
    private val onInteraction: (LogInteraction) -> Unit,
    private val sheet: LogActivitySheet,
) {

    @Composable
    fun Content(i: Int) {
        // The 4dp rounded shape applies to the background colour, giving the action a rounded card
        // look.
        Column(
            modifier = Modifier
                .background(toComposeColor(AppTheme.colors.background), RoundedCornerShape(4.dp)),
        ) {
            // The row fills the width and is clickable itself, so a tap anywhere across it
            // deletes, not just a tap on the label.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = {
                        onInteraction(LogInteraction.DeleteLog((sheet as LogActivitySheet.LogOptions).log))
                    }),
            ) {
                // fillWidth is false, so the button stays the width of its text inside the
                // full-width row; the error colour marks the action as destructive.
                buttonNoRipple(
                    item = ComponentTextButton(
                        label = R.string.delete_log,
                        type = ButtonType.Ghost,
                        textColor = AppTheme.colors.error,
                        fillWidth = false,
                        interaction = {
                            onInteraction(LogInteraction.DeleteLog((sheet as LogActivitySheet.LogOptions).log))
                        },
                    ),
                )
            }
        }
    }
}
