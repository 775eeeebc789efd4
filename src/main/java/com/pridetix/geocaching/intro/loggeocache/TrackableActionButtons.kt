/*
 * Draws the per-trackable action buttons shown at the start of a trackable row: Visit and Drop on
 * the inventory tab, Grab and Discover on any other tab. Each button compares the current action
 * with its own. The matching button switches to the ongoing-form label, the Secondary type and a
 * check icon, while the others stay Neutral with their own icon. Every tap reports the button's
 * action plus the row's data to onAction, and the caller decides what the action becomes next.
 */
package com.pridetix.geocaching.intro.loggeocache

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.api.service.TrackableData
import com.pridetix.geocaching.intro.loggeocache.TrackableAction.Discover
import com.pridetix.geocaching.intro.loggeocache.TrackableAction.Drop
import com.pridetix.geocaching.intro.loggeocache.TrackableAction.Grab
import com.pridetix.geocaching.intro.loggeocache.TrackableAction.Visit
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonSize
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.SideDesignation
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton

/**
 * All buttons are always ENABLED; a null action leaves every button in its Neutral state.
 */
@Composable
internal fun TrackableActionButtons(
    action: TrackableAction?,
    onAction: (TrackableAction, TrackableData) -> Unit,
    data: TrackableData,
    tabState: State<TrackableTabInfo>
) {
    // Reading the State here makes this composable recompose whenever the selected tab changes.
    val tabInfo = tabState.value
    Row(
        modifier = Modifier.padding(
            start = 0.dp,
            top = 8.dp,
            end = 16.dp,
            bottom = 8.dp
        )
    ) {
        // Any tab value other than INVENTORY falls through to the Grab and Discover pair.
        if (tabInfo == TrackableTabInfo.INVENTORY) {
            // Example: with action == Visit the button reads visiting, is Secondary and shows a
            // check; with action == Drop or null it reads visit, is Neutral and shows the visit
            // icon.
            val visitLabel = if (action == Visit) R.string.log_type_visiting else R.string.log_type_visit
            val visitButtonType = if (action == Visit) ButtonType.Secondary else ButtonType.Neutral
            val visitIcon = if (action == Visit) R.drawable.check else R.drawable.trackable_log_visit
            // weight(1f) on both buttons splits the row width left after the 8dp spacer equally
            // between them.
            drawComponentButton(
                button = ComponentTextButton(
                    label = visitLabel,
                    type = visitButtonType,
                    iconRes = visitIcon,
                    iconSide = SideDesignation.Left,
                    state = ButtonState.ENABLED,
                    size = ButtonSize.Small,
                    fillMaxWidth = false,
                    interaction = { onAction(Visit, data) }
                ),
                modifier = Modifier.weight(1f)
            )

            Spacer(modifier = Modifier.width(8.dp))
            // Same selection rule as Visit; the Drop icon sits on the right, the only button here
            // placed that way.
            val dropLabel = if (action == Drop) R.string.log_type_dropping else R.string.log_type_drop
            val dropButtonType = if (action == Drop) ButtonType.Secondary else ButtonType.Neutral
            val dropIcon = if (action == Drop) R.drawable.check else R.drawable.trackable_log_drop
            drawComponentButton(
                button = ComponentTextButton(
                    label = dropLabel,
                    type = dropButtonType,
                    iconRes = dropIcon,
                    iconSide = SideDesignation.Right,
                    state = ButtonState.ENABLED,
                    size = ButtonSize.Small,
                    fillMaxWidth = false,
                    interaction = { onAction(Drop, data) }
                ),
                modifier = Modifier.weight(1f)
            )
        } else {
            // All Discover and Grab values are worked out before drawing, but Grab is drawn first,
            // on the left.
            val discoverLabel = if (action == Discover) R.string.log_type_discovering else R.string.log_type_discover
            val discoverButtonType = if (action == Discover) ButtonType.Secondary else ButtonType.Neutral
            val discoverIcon = if (action == Discover) R.drawable.check else R.drawable.trackable_log_discover
            val grabLabel = if (action == Grab) R.string.log_type_grabbing else R.string.log_type_grab
            val grabButtonType = if (action == Grab) ButtonType.Secondary else ButtonType.Neutral
            val grabIcon = if (action == Grab) R.drawable.check else R.drawable.trackable_log_grab
            drawComponentButton(
                button = ComponentTextButton(
                    label = grabLabel,
                    type = grabButtonType,
                    iconRes = grabIcon,
                    iconSide = SideDesignation.Left,
                    state = ButtonState.ENABLED,
                    size = ButtonSize.Small,
                    fillMaxWidth = false,
                    interaction = { onAction(Grab, data) }
                ),
                modifier = Modifier.weight(1f)
            )

            Spacer(modifier = Modifier.width(8.dp))
            // Discover is drawn second, on the right, after the 8dp gap.
            drawComponentButton(
                button = ComponentTextButton(
                    label = discoverLabel,
                    type = discoverButtonType,
                    iconRes = discoverIcon,
                    iconSide = SideDesignation.Left,
                    state = ButtonState.ENABLED,
                    size = ButtonSize.Small,
                    fillMaxWidth = false,
                    interaction = { onAction(Discover, data) }
                ),
                modifier = Modifier.weight(1f)
            )
        }

    }
}
