/*
 * Builds one inventory list row in Compose and turns its two tap targets into InventoryEvent
 * values sent through onInteraction, so the row itself never navigates or changes state. The cache
 * code read once at the top goes into both events, so the details screen and the log screen get
 * the same geocache. The status for the log event is worked out only when the Log button is
 * pressed, from the item turned into a trackable by toTrackable and from the given user profile.
 */
package com.pridetix.geocaching.intro.trackables.inventory

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.api.service.TrackableData
import com.pridetix.geocaching.intro.api.service.toTrackable
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.types.TrackableUtil
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.StandardDivider
import com.pridetix.geocaching.intro.ui.compose.clickableWithInteraction
import com.pridetix.geocaching.intro.ui.compose.themeColor
import com.pridetix.geocaching.intro.util.FormatUtils
import com.pridetix.geocaching.intro.util.upgradeHttpToHttps

/**
 * One trackable of the list screen (the Compose form of TrackableListItemView): icon, code, name,
 * distance travelled and tracking code. Tapping the row opens the trackable's details; the Log
 * button opens the log choice for the trackable's status as this user sees it.
 */
@Composable
fun LazyItemScope.trackableRowItem(
    item: TrackableData,
    user: UserProfile,
    onInteraction: (InventoryEvent) -> Unit
) {
    // Read in the composable body because FormatUtils.formatDistance below needs a Context to
    // format the distance.
    val context = LocalContext.current
    // Null when the trackable is not in a geocache; both events then carry a null cache code.
    val cacheRefCode = item.currentGeocache?.gcCode
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColor(AppTheme.colors.background))
            .clickableWithInteraction {
                // The tracking number may be null here; it is passed on unchanged.
                onInteraction(InventoryEvent.OpenTrackableDetails(item.referenceCode, cacheRefCode, item.trackingNumber))
            }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The same default drawable shows while loading and on error, so the row never has an
        // empty icon.
        AsyncImage(
            model = item.iconUrl?.upgradeHttpToHttps(),
            contentDescription = null,
            placeholder = painterResource(R.drawable.default_trackable),
            error = painterResource(R.drawable.default_trackable),
            fallback = painterResource(R.drawable.default_trackable),
            modifier = Modifier.size(40.dp)
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column all the width left after the icon and the Log button,
        // so the button stays at the row's end however long the name is.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.s_s_pipe_split, stringResource(R.string.trackable), item.referenceCode),
                color = themeColor(AppTheme.colors.secondaryText),
                fontSize = 12.sp
            )
            // orEmpty() shows an empty line instead of "null" when the trackable has no name.
            Text(text = item.name.orEmpty(), color = themeColor(AppTheme.colors.textPrimary), fontSize = 16.sp)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // For example, 12.5 km travelled is passed to formatDistance as 12500.
                Image(painterResource(R.drawable.distance_traveled), null)
                // The distance is kept in kilometers; formatDistance takes meters.
                Text(
                    text = FormatUtils.formatDistance(context, item.distanceTraveledInKilometers * 1000, false),
                    color = themeColor(AppTheme.colors.secondaryText),
                    fontSize = 12.sp
                )
                Spacer(Modifier.width(12.dp))
                Image(painterResource(R.drawable.key_16), null)
                // A null tracking number shows the blank dashes string instead.
                Text(
                    text = item.trackingNumber ?: stringResource(R.string.blank_dashes),
                    color = themeColor(AppTheme.colors.secondaryText),
                    fontSize = 12.sp
                )
            }
        }
        // The status is worked out on each press, not during composition. The event also carries
        // the name (empty when null), the tracking number, its SHA-512 hash field and the cache
        // code.
        OutlinedButton(onClick = {
            val status = TrackableUtil.resolveStatus(item.toTrackable(), user)
            onInteraction(
                InventoryEvent.ToTrackableLogScreen(
                    item.referenceCode,
                    item.name.orEmpty(),
                    status,
                    item.trackingNumber,
                    item.trackingNumberSha512Hash,
                    cacheRefCode
                )
            )
        }) {
            Text(stringResource(R.string.log), color = themeColor(AppTheme.colors.accent))
        }
    }
    // Emitted after the Row in the item scope, so it sits below the row, outside the row's padding
    // and click area.
    StandardDivider(true)
}
