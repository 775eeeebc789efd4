/*
 * Builds the rows of an omni search list. Each public result row maps its result into the shared
 * private ResultRow: the name becomes the title, a reference code (when the result has one)
 * becomes the subtitle, and an icon appears only when showImage is set. Taps are never handled
 * here. Instead they are wrapped in the matching OmniSearchInteraction and passed to interact, so
 * the caller owns all navigation and state changes. Recent-search rows, category headers and an
 * empty-state message complete the set used by the list.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.search.GeocacheResult
import com.pridetix.geocaching.intro.search.GeotourResult
import com.pridetix.geocaching.intro.search.LocationResult
import com.pridetix.geocaching.intro.search.OmniSearchCategory
import com.pridetix.geocaching.intro.search.OmniSearchInteraction
import com.pridetix.geocaching.intro.search.TrackableResult
import com.pridetix.geocaching.intro.search.UserResult
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor

/**
 * One result row: an optional leading icon, a title and an optional subtitle. The whole row is
 * clickable.
 */
@Composable
private fun ResultRow(
    title: String,
    subtitle: String?,
    @DrawableRes icon: Int?,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the tap target includes the 16 dp and 8 dp padding around
    // the content.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // With a null icon, the text starts at the row's 16 dp inset, with no reserved icon space.
        if (icon != null) {
            // The 12 dp end padding is the gap between the 32 dp icon and the text.
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 12.dp)
                    .size(32.dp),
            )
        }
        // weight(1f) gives the text column exactly the remaining width. Without it, long titles
        // could push past the row instead of ellipsizing.
        Column(modifier = Modifier.weight(1f)) {
            // The title is cut to one line with an ellipsis.
            Text(
                text = title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = Style.bodyEmphasis,
            )
            // Both null and an empty string hide the subtitle, so no blank second line is drawn.
            if (!subtitle.isNullOrEmpty()) {
                Text(
                    text = subtitle,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = Style.footnoteEmphasis,
                    color = AppTheme.colors.attributionText.asColor(),
                )
            }
        }
    }
}

/** A geocache result; tapping it opens the geocache. */
@Composable
fun GeocacheResultRow(result: GeocacheResult, showImage: Boolean, interact: (OmniSearchInteraction) -> Unit) {
    // The geocache is sent as MapItemSelected rather than a geocache-specific event.
    ResultRow(result.name, result.referenceCode, if (showImage) R.drawable.map_pin2 else null) {
        interact(OmniSearchInteraction.MapItemSelected(result))
    }
}

/** A GeoTour result; tapping it opens the GeoTour. */
@Composable
fun GeotourResultRow(result: GeotourResult, showImage: Boolean, interact: (OmniSearchInteraction) -> Unit) {
    // The row uses the geotour drawable with the reference code as its subtitle.
    ResultRow(result.name, result.referenceCode, if (showImage) R.drawable.geotour else null) {
        interact(OmniSearchInteraction.GeotourSelected(result))
    }
}

/** A location result; tapping it selects the location. */
@Composable
fun LocationResultRow(locationResult: LocationResult, showImage: Boolean, interact: (OmniSearchInteraction) -> Unit) {
    // Locations pass null as the subtitle, so these rows show only the name.
    ResultRow(locationResult.name, null, if (showImage) R.drawable.map_pin2 else null) {
        interact(OmniSearchInteraction.LocationSelected(locationResult))
    }
}

/** A trackable result; tapping it opens the trackable. */
@Composable
fun TrackableResultRow(trackableResult: TrackableResult, showImage: Boolean, interact: (OmniSearchInteraction) -> Unit) {
    // The trackable's reference code is shown under its name.
    ResultRow(trackableResult.name, trackableResult.referenceCode, if (showImage) R.drawable.trackable else null) {
        interact(OmniSearchInteraction.TrackableSelected(trackableResult))
    }
}

/** A user result; tapping it opens the user's profile. */
@Composable
fun UserResultRow(user: UserResult, showImage: Boolean, interact: (OmniSearchInteraction) -> Unit) {
    // Users have no subtitle. The icon is the generic default avatar, not the user's own picture.
    ResultRow(user.name, null, if (showImage) R.drawable.default_avatar else null) {
        interact(OmniSearchInteraction.UserSelected(user))
    }
}

/**
 * A recent search, or the clipboard text when [isClipboard]; [showHeader] puts the section title
 * above it. Tapping it makes it the query.
 */
@Composable
fun RecentSearchRow(
    search: String,
    showHeader: Boolean,
    isClipboard: Boolean = false,
    interact: (OmniSearchInteraction) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // A clipboard row always gets its header, even when showHeader is false.
        if (showHeader || isClipboard) {
            // The header string depends on isClipboard: the clipboard suggestion string, or the
            // recent-searches string.
            Text(
                text = stringResource(if (isClipboard) R.string.omni_clipboard_suggestion else R.string.omni_recent_searches),
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                style = Style.footnote,
            )
        }
        // The search icon is always shown, since no showImage flag is involved. Tapping replaces
        // the query with the row's text.
        ResultRow(search, null, R.drawable.search) {
            interact(OmniSearchInteraction.QueryChanged(search))
        }
    }
}

/**
 * The header over the results of one category. With [showTotalResults] it offers to show all
 * [totalResults] results of that category.
 */
@Composable
fun OmniSearchCategoryRow(
    category: OmniSearchCategory,
    showTotalResults: Boolean,
    totalResults: Int,
    interact: (OmniSearchInteraction) -> Unit,
) {
    // Unlike ResultRow, this header row itself is not clickable.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 4.dp),
    ) {
        // weight(1f) on the label pushes the see-all link to the far end of the row.
        Text(text = category.label, modifier = Modifier.weight(1f), style = Style.subheadline)
        // When the flag is false, totalResults is not displayed.
        if (showTotalResults) {
            // Only this text is tappable. totalResults fills the format argument of
            // omni_see_all_results, and a tap sends CategorySelected for this category.
            Text(
                text = stringResource(R.string.omni_see_all_results, totalResults),
                modifier = Modifier.clickable { interact(OmniSearchInteraction.CategorySelected(category)) },
                style = Style.footnote,
                color = AppTheme.colors.accentText.asColor(),
            )
        }
    }
}

/** A centred image with a title and a message, for an empty list. */
@Composable
fun EmptyStateMessage(@DrawableRes image: Int, @StringRes title: Int, @StringRes message: Int) {
    // The column fills the space it is given and centres its content within 32 dp of padding.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
    ) {
        // The image has no content description, so accessibility services skip it and rely on the
        // texts.
        Image(painter = painterResource(image), contentDescription = null)
        // The title is 16 dp below the image.
        Text(
            text = stringResource(title),
            modifier = Modifier.padding(top = 16.dp),
            textAlign = TextAlign.Center,
            style = Style.headline,
        )
        // The message is 8 dp below the title.
        Text(
            text = stringResource(message),
            modifier = Modifier.padding(top = 8.dp),
            textAlign = TextAlign.Center,
            style = Style.bodyEmphasis,
        )
    }
}
