/*
 * Two stateless composables draw the overlays for one coordinate: an action menu with copy and
 * delete entries, and a prompt that confirms the delete. Every action goes back to the caller
 * through lambdas, so the caller decides which overlay is shown and when it closes. Copy and
 * cancel both end in onDismissRequest. Delete in the menu and confirmation in the prompt do not
 * dismiss anything themselves, so the caller must hide or swap the overlay in those callbacks.
 */
package com.pridetix.geocaching.intro.coordinatecollector.design

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.DrawDialogWithDarkenedBackground
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton

/**
 * Draws the copy and delete menu. onDismissRequest serves as the wrapper's dismiss callback and
 * also runs after a copy.
 */
@Composable
fun CoordinatesOverlay(onDismissRequest: () -> Unit, onCopy: () -> Unit, onDelete: () -> Unit) {

    // The same onDismissRequest is passed as the wrapper's dismiss callback, so closing from
    // outside the items and closing after a copy share one path.
    DrawDialogWithDarkenedBackground(dismiss = onDismissRequest) {
        Surface(color = AppTheme.colors.surface.asColor()) {
            Column(verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top)) {
                // The copy callback runs before onDismissRequest, so the caller still has the
                // coordinate available while copying.
                ListItem(
                    headlineContent = { Text(stringResource(id = R.string.copy_coordinates)) },
                    colors = ListItemDefaults.colors(containerColor = AppTheme.colors.surface.asColor()),
                    // Copying also closes the overlay
                    modifier = Modifier.clickable(onClick = {
                        onCopy()
                        onDismissRequest()
                    })
                )
                // This item does not call onDismissRequest, which lets the caller keep the menu
                // open or replace it, for example with ConfirmDeleteCoordinate.
                ListItem(
                    headlineContent = { Text(stringResource(id = R.string.delete)) },
                    colors = ListItemDefaults.colors(containerColor = AppTheme.colors.surface.asColor()),
                    modifier = Modifier.clickable(onClick = {
                        onDelete()
                    })
                )
            }
        }
    }
}

/**
 * coordinateName is inserted into the heading's formatted string resource. Cancel reuses
 * onDismissRequest, while confirmDelete leaves closing the prompt to the caller.
 */
@Composable
fun ConfirmDeleteCoordinate(
    coordinateName: String,
    onDismissRequest: () -> Unit,
    confirmDelete: () -> Unit
) {
    DrawDialogWithDarkenedBackground(dismiss = onDismissRequest) {
        Surface(color = AppTheme.colors.surface.asColor()) {
            // The padding has no bottom value, so the button row sits directly on the lower edge
            // of the surface.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .background(
                        AppTheme.colors.surface.asColor(),
                        RoundedCornerShape(4.dp)
                    ),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top)
            ) {
                // The inner column puts 8dp between the heading and the warning text. The outer
                // column adds no gap before the buttons.
                Column(verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top)) {
                    Text(
                        stringResource(
                            id = R.string.delete_coordinate_name,
                            coordinateName
                        ), style = Style.subheadlineEmphasis
                    )
                    Text(
                        stringResource(id = R.string.action_cannot_undone),
                        style = Style.body
                    )
                }
                // The buttons are aligned to the end of the full-width row, with 8dp between them,
                // so Cancel comes before Delete.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ComponentTextButton(
                        label = R.string.cancel,
                        interaction = onDismissRequest,
                        type = ButtonType.Ghost,
                        textStyle = Style.footnoteEmphasis,
                        capitalize = true
                    ).drawComponentButton()

                    // This button matches Cancel except for the red text colour resource, which
                    // marks it as the destructive choice.
                    ComponentTextButton(
                        label = R.string.delete,
                        interaction = confirmDelete,
                        type = ButtonType.Ghost,
                        textStyle = Style.footnoteEmphasis,
                        capitalize = true,
                        textColor = R.color.red_400
                    ).drawComponentButton()
                }
            }
        }
    }
}
