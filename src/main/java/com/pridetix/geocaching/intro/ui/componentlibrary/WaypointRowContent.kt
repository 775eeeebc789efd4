/*
 * Draws one waypoint row: an optional title caption and a comment caption above a row of navigate,
 * complete, edit and delete controls. Each control is given a lambda that calls a companion
 * helper, which returns early when its enabled flag is false and otherwise sends a
 * GeocacheDetailsDialogEvent through onEvent. The completed flag is a MutableState passed in by
 * the caller, so a toggle made here is visible outside and the icon chosen on the next composition
 * matches the event just sent.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachedetails.CompleteWaypoint
import com.pridetix.geocaching.intro.geocachedetails.DeleteWaypoint
import com.pridetix.geocaching.intro.geocachedetails.EditWaypoint
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsDialogEvent
import com.pridetix.geocaching.intro.geocachedetails.NavigateToWaypoint
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.ui.compose.Style

/**
 * All inputs are fixed at construction except completed, whose value the complete helper changes
 * in place.
 */
class WaypointRowContent(
    private val showLabel: Boolean,
    private val title: String,
    private val waypoint: Waypoint,
    private val navEnabled: Boolean,
    private val onEvent: (GeocacheDetailsDialogEvent) -> Unit,
    private val completed: MutableState<Boolean>,
    private val completeEnabled: Boolean,
    private val editEnabled: Boolean,
    private val deleteEnabled: Boolean,
) {

    /**
     * Must run inside composition; the animation scope is supplied by the caller.
     */
    @Composable
    fun drawContent(animatedContentScope: AnimatedVisibilityScope) {
        // Makes the animation scope the receiver for everything drawn below.
        with(animatedContentScope) {
            Column(
                Modifier
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // When showLabel is false the title is skipped entirely, so the comment becomes
                // the first line.
                if (showLabel) {
                    Text(
                        text = title,
                        style = Style.caption,
                    )
                }
                // A null or empty comment draws nothing, so its bottom padding is not added
                // either.
                waypoint.comment?.let {
                    if (it.isNotEmpty()) {
                        Text(
                            text = it,
                            style = Style.caption,
                            modifier = Modifier.padding(bottom = 4.dp)
                        )
                    }
                }

                Row(
                    modifier = Modifier
                        .padding(bottom = 4.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // navEnabled goes both to the section and to the helper, which checks it again
                    // before sending.
                    drawCollapsibleSection(
                        navEnabled, Modifier
                            .testTag("nav_waypoint_button")
                    ) {
                        navigateToWaypoint(navEnabled, onEvent, waypoint)
                    }

                    // Completed takes priority over enabled: completed true with completeEnabled
                    // false still gives check_circle, and only an incomplete, disabled waypoint
                    // gets the disabled drawable.
                    val completedIcon = if (completed.value) {
                        R.drawable.check_circle
                    } else if (completeEnabled) {
                        R.drawable.check_circle_unfilled
                    } else {
                        R.drawable.dropdown_complete_disabled
                    }
                    // The icon is drawn in every state; when completion is disabled the lambda
                    // still runs but the helper ignores it.
                    drawPainterImage(
                        painterResource(completedIcon),
                        stringResource(R.string.mark_wpt_complete),
                        Modifier.testTag("complete_waypoint_icon")
                    ) {
                        toggleComplete(completeEnabled, completed, onEvent, waypoint)
                    }
                    // A false editEnabled only swaps the drawable; the lambda still calls
                    // editWaypoint, which then sends nothing.
                    drawPainterImage(
                        painterResource(if (editEnabled) R.drawable.pencil_edit else R.drawable.dropdown_edit_disabled),
                        stringResource(R.string.edit_waypoint),
                        Modifier.testTag("edit_waypoint_icon")
                    ) {
                        editWaypoint(editEnabled, onEvent, waypoint)
                    }
                    // Delete follows the same pattern as edit, using its own disabled drawable and
                    // flag.
                    drawPainterImage(
                        painterResource(if (deleteEnabled) R.drawable.trash_delete else R.drawable.dropdown_delete_disabled),
                        stringResource(R.string.delete_waypoint_affirm),
                        Modifier.testTag("delete_waypoint_icon")
                    ) {
                        deleteWaypoint(deleteEnabled, onEvent, waypoint)
                    }
                }
            }
        }
    }

    /**
     * Helpers take every value as a parameter because the companion cannot read the instance's
     * fields.
     */
    private companion object {

        fun navigateToWaypoint(
            navEnabled: Boolean,
            onEvent: (GeocacheDetailsDialogEvent) -> Unit,
            waypoint: Waypoint
        ) {
            // A disabled button sends no event.
            if (!navEnabled) return
            onEvent(NavigateToWaypoint(waypoint))
        }

        fun toggleComplete(
            completeEnabled: Boolean,
            completed: MutableState<Boolean>,
            onEvent: (GeocacheDetailsDialogEvent) -> Unit,
            waypoint: Waypoint
        ) {
            // When disabled, neither the shared state nor the event changes.
            if (!completeEnabled) return

            // Flipped before sending so the event carries the new value: false becomes true and
            // CompleteWaypoint(waypoint, true) is sent; a second call sends false.
            completed.value = !completed.value

            onEvent(CompleteWaypoint(waypoint, completed.value))
        }

        fun editWaypoint(
            editEnabled: Boolean,
            onEvent: (GeocacheDetailsDialogEvent) -> Unit,
            waypoint: Waypoint
        ) {
            // Same guard as navigation: no event while editing is disabled.
            if (!editEnabled) return
            onEvent(EditWaypoint(waypoint))
        }

        fun deleteWaypoint(
            deleteEnabled: Boolean,
            onEvent: (GeocacheDetailsDialogEvent) -> Unit,
            waypoint: Waypoint
        ) {
            // Deletion is only requested when enabled; this code only emits the event.
            if (!deleteEnabled) return

            onEvent(DeleteWaypoint(waypoint))
        }
    }
}
