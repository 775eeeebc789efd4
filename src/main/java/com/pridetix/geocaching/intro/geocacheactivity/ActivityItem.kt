/*
 * Draws one feed entry whose state lives with the caller: focusedId and imagesLoading come in as
 * parameters, and every tap or image-load event goes back out through a callback instead of being
 * stored here. On each composition the entry derives its type label, date, focus flag and
 * thumbnail list from the RecentActivity, then lays out a header row, an optional text block and
 * an optional thumbnail strip.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import android.text.format.DateFormat
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.api.profile.RecentActivity
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import com.welviro.commons.log.GeocacheLogType

/**
 * One entry of the latest activity feed: the logger's avatar and name, the log type and date, the
 * logged cache or trackable, the log text (shown whole only while this entry is the focused one) and
 * the log's photos. A log with a cache type belongs to a geocache, any other to a trackable.
 */
@Composable
fun ActivityItem(
    activity: RecentActivity,
    focusedId: String?,
    onItemFocused: (String) -> Unit,
    onThumbsChanged: (List<ImageInfo>, Int) -> Unit,
    onAvatarClicked: (String, String) -> Unit,
    imagesLoading: Boolean,
    onImagesBuffered: () -> Unit,
    onClickActivityLog: (String, Boolean) -> Unit,
) {
    val context = LocalContext.current
    // The numeric log type id becomes a GeocacheLogType and then display metadata; only its name
    // resource is used, in the header line.
    val metadata = GeocacheLogTypeMetadata.fromGeocacheLogType(GeocacheLogType.fromId(activity.logTypeId))
    // Formats the UTC log date in the device's short date format; when parsing yields null, the
    // date part of the header is left blank.
    val date = activity.loggedDateUtc.parseUtcDateTime()?.let { DateFormat.getDateFormat(context).format(it) } ?: ""
    // Focus is decided by the caller: this entry is focused only while focusedId equals its
    // referenceCode.
    val focused = focusedId == activity.referenceCode
    // A missing image list counts as empty; each image becomes an ImageInfo built from its URL,
    // name and description.
    val images = activity.images.orEmpty().map { ImageInfo(it.url, it.name, it.description) }

    // A tap on the entry opens the logged item, and the Boolean is true when the activity has a
    // cache type, so the caller can tell a geocache from a trackable. The avatar, text and
    // thumbnails have their own click handlers.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClickActivityLog(activity.parentReferenceCode, activity.cacheTypeId != null) }
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(
                model = activity.logOwner.avatarUrl,
                contentDescription = activity.logOwner.username,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable { onAvatarClicked(activity.logOwner.username, activity.logOwner.referenceCode) },
            )
            Spacer(Modifier.width(12.dp))
            Column {
                Text(activity.logOwner.username, fontWeight = FontWeight.Bold)
                Text(stringResource(R.string.user_action_with_date, stringResource(metadata.logNameRes), date))
                Text(activity.parentName, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        // Blank text draws nothing, so such an entry cannot be focused by tapping its text.
        if (activity.text.isNotBlank()) {
            // Unfocused text is cut to three lines with an ellipsis; a tap reports this entry's
            // referenceCode, and once the caller passes it back as focusedId the full text shows.
            Text(
                text = activity.text,
                maxLines = if (focused) Int.MAX_VALUE else 3,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .clickable { onItemFocused(activity.referenceCode) },
            )
        }
        if (images.isNotEmpty()) {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = 8.dp)) {
                // A tap on a thumbnail passes the full image list together with the tapped index.
                LazyRow {
                    // Each thumbnail calls onImagesBuffered only when imagesLoading is in the
                    // opposite state: a load starting while the flag is false, or a load
                    // succeeding while it is true. Any other start or success calls nothing.
                    items(images.size) { index ->
                        AsyncImage(
                            model = images[index].url,
                            contentDescription = images[index].description ?: images[index].title,
                            contentScale = ContentScale.Crop,
                            // The feed keeps one loading flag per entry, which onImagesBuffered flips.
                            onLoading = { if (!imagesLoading) onImagesBuffered() },
                            onSuccess = { if (imagesLoading) onImagesBuffered() },
                            modifier = Modifier
                                .size(72.dp)
                                .padding(end = 4.dp)
                                .clickable { onThumbsChanged(images, index) },
                        )
                    }
                }
                // The spinner sits to the right of the strip for as long as the caller reports
                // imagesLoading.
                if (imagesLoading) CircularProgressIndicator(modifier = Modifier.size(24.dp))
            }
        }
    }
}
