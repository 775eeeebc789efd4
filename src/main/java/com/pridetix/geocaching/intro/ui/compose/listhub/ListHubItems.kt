/*
 * Draws the rows of the list hub. A list row shows the name, the geocache count, an optional
 * download indicator and an overflow button; the other rows are a count header and the offline,
 * empty and status messages. Each composable holds no state: taps leave through callbacks, and all
 * text styles come from Style.
 */
package com.pridetix.geocaching.intro.ui.compose.listhub

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welviro.api.list.type.ListInfo
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.services.ListDownloadService.ListDownloadStatus
import com.pridetix.geocaching.intro.ui.compose.Style

/** The list hub's rows (ListHubScreen): a list, the count header, and the offline, empty and status placeholders. */
@Composable
fun ListHubItemComposable(
    listInfo: ListInfo,
    count: Int,
    mode: Mode,
    status: ListDownloadStatus?,
    percent: Float,
    onItemClick: () -> Unit,
    onDownloadClick: () -> Unit,
    onCancelDownloadClick: () -> Unit,
    onMenuClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The row takes the item tap, while the indicator and the menu button handle their own taps.
    // Only start, top and bottom padding are set here.
    Row(
        modifier = modifier.fillMaxWidth().clickable(onClick = onItemClick).padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column the room left after the indicator and menu button, so a
        // long name yields space instead of pushing them out.
        Column(modifier = Modifier.weight(1f)) {
            // A list without a name shows an empty title.
            Text(text = listInfo.name.orEmpty(), style = Style.body)
            // count is passed twice: once to choose the plural form and once to fill in its
            // number.
            Text(text = pluralStringResource(R.plurals.list_contains_d_geocaches, count, count), style = Style.footnoteEmphasis)
        }
        // A running download shows as such before the stored status catches up.
        if (mode == Mode.FULL) {
            // Only the live DOWNLOADING state overrides; any other service status falls back to
            // the list's stored status, and percent is passed on unchanged.
            ListDownloadIndicator(
                status = if (status == ListDownloadStatus.DOWNLOADING) ListInfo.DownloadStatus.DOWNLOADING else listInfo.status,
                progress = percent,
                onClick = onDownloadClick,
                onCancelClick = onCancelDownloadClick,
            )
        }
        IconButton(onClick = onMenuClick) {
            Icon(painter = painterResource(R.drawable.ic_overflow), contentDescription = null)
        }
    }
}

/**
 * Header row: the caller chooses the plural message, and count picks both its form and its number.
 */
@Composable
fun HeaderItemComposable(count: Int, @PluralsRes messageResId: Int) {
    Text(
        text = pluralStringResource(messageResId, count, count),
        style = Style.caption,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
    )
}

/**
 * Shown in place of the lists when offline: a centred headline and body in a full-width padded
 * column.
 */
@Composable
fun OfflineItemComposable() {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = stringResource(R.string.you_are_offline), style = Style.headline)
        Text(text = stringResource(R.string.list_hub_offline_body), style = Style.bodyEmphasis)
    }
}

/**
 * Shown when there are no lists; the button does nothing but call onCreateList.
 */
@Composable
fun EmptyItemComposable(onCreateList: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = stringResource(R.string.create_and_map_lists), style = Style.headline)
        Text(text = stringResource(R.string.plan_outings_with_lists), style = Style.bodyEmphasis)
        TextButton(onClick = onCreateList) {
            Text(text = stringResource(R.string.add_list), style = Style.button)
        }
    }
}

/**
 * A status message from any string resource, drawn across the full width.
 */
@Composable
fun StatusItemComposable(@StringRes res: Int) {
    Text(
        text = stringResource(res),
        style = Style.bodyEmphasis,
        modifier = Modifier.fillMaxWidth().padding(16.dp)
    )
}
