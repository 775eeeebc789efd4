/*
 * Shows a list's download state as a single icon control, choosing both the visuals and the
 * callback a tap fires from the status. While downloading, it draws a circular progress ring with
 * a stop glyph inside. The queued, incomplete and offline states each show a 24dp icon. A tap
 * cancels while downloading or queued, goes to onClick when incomplete, and does nothing when
 * offline.
 */
package com.pridetix.geocaching.intro.ui.compose.listhub

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welviro.api.list.type.ListInfo
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

@Composable
fun ListDownloadIndicator(
    status: ListInfo.DownloadStatus,
    progress: Float,
    onClick: () -> Unit,
    onCancelClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Any status not matched below falls into the empty else branch, which draws nothing and takes
    // no space.
    when (status) {
        ListInfo.DownloadStatus.DOWNLOADING -> {
            // The box and the IconButton inside it both measure 48dp, so the cancel button covers
            // the same area as the box's onClick handler.
            Box(
                modifier = modifier
                    .clickable(onClick = onClick)
                    .size(48.dp),
                contentAlignment = Alignment.Center
            ) {
                IconButton(
                    onClick = onCancelClick::invoke,
                    modifier = Modifier
                        .size(48.dp)
                        .align(Alignment.Center)
                ) {
                    // The 12dp padding shrinks the ring to 24dp inside the 48dp button. Progress
                    // is a percentage, so a value of 45f becomes 0.45 and draws the ring just
                    // under half full.
                    CircularProgressIndicator(
                        progress = { progress.percentToFraction() },
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(12.dp),
                        color = asColor(AppTheme.colors.progress),
                        strokeWidth = 2.dp
                    )

                    // The 8dp stop glyph sits at the ring's centre and is tinted in the same
                    // progress colour.
                    Image(
                        painter = painterResource(R.drawable.stop),
                        contentDescription = stringResource(id = R.string.stop_loading),
                        modifier = Modifier.size(8.dp),
                        colorFilter = ColorFilter.tint(asColor(AppTheme.colors.progress))
                    )
                }
            }
        }

        ListInfo.DownloadStatus.QUEUED -> {
            // A queued download can only be cancelled from this control.
            IconButton(
                onClick = onCancelClick,
                modifier = modifier.size(24.dp),
                content = {
                    Icon(
                        painter = painterResource(R.drawable.download_queued),
                        contentDescription = null
                    )
                }
            )
        }

        ListInfo.DownloadStatus.INCOMPLETE -> {
            // An incomplete download shows a retry icon, and a tap calls the same onClick used by
            // the downloading box.
            IconButton(
                onClick = onClick,
                modifier = modifier.size(24.dp),
                content = {
                    Icon(
                        painter = painterResource(R.drawable.download_retry),
                        contentDescription = null
                    )
                }
            )
        }

        ListInfo.DownloadStatus.OFFLINE -> {
            // An offline list keeps the 24dp button's size and look, but its empty lambda ignores
            // taps.
            IconButton(
                onClick = { },
                modifier = modifier.size(24.dp),
                content = {
                    Icon(
                        painter = painterResource(R.drawable.download_offline),
                        contentDescription = null
                    )
                }
            )
        }

        else -> {}
    }
}

// Download progress arrives as a percentage; the indicator expects a fraction.
private fun Float.percentToFraction() = this / 100
