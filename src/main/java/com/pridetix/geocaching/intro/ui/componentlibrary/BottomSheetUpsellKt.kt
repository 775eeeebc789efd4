/*
 * Builds two premium upsell panels in Compose: a bottom sheet led by a hero image, and a tray that
 * summarises one geocache map pin. Both end with the same centred premium message and upgrade
 * button, whose click runs the caller's onClick. The tray reads the device's last known location
 * from a LocationMonitor that is kept across recompositions. It measures the great-circle distance
 * from that location to the cache's posted coordinates and formats it for display.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.themedColor
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.toLatLng
import app.state.CacheDownloader
import app.map.pins.MapItem
import app.map.pins.Pinnable

/**
 * The imageVariant argument is a drawable resource id, not an index. It is mapped back to a
 * HeroImageVariant, and that variant's imageResId is what gets drawn.
 */
@Composable
fun BottomSheetUpsell(imageVariant: Int, onClick: () -> Unit = {}) {
    // If fromResId finds no variant it returns null, and the !! then throws NullPointerException
    // during composition. Callers must pass the id of a known variant.
    val variant = HeroImageVariant.fromResId(imageVariant)!!
    val imageResId = variant.imageResId
    // The background rounds only the top corners, at 16dp, so the sheet can sit flush against the
    // bottom edge of the screen.
    Column(
        Modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.background,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image is clipped with the same 16dp top corners as the background, so its square
        // corners do not show past the rounded sheet. FillWidth together with wrapContentHeight
        // lets the height follow the image's aspect ratio. The null contentDescription marks the
        // image as decorative for accessibility services.
        Image(
            painter = painterResource(id = imageResId),
            contentDescription = null,
            contentScale = ContentScale.FillWidth,
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .fillMaxWidth()
                .wrapContentHeight()
        )
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.unlock_geocaches_with_premium),
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.warmGray,
                textAlign = TextAlign.Center,
                style = Style.body
            )
            // The caller's onClick is passed through as the button's interaction, so tapping the
            // button runs it.
            ComponentButton(
                ComponentTextButton(
                    R.string.upgrade,
                    iconRes = R.drawable.button_premium_icon,
                    iconSide = SideDesignation.Left,
                    interaction = onClick
                )
            )
        }
    }
}

/**
 * The caller's modifier is applied only to the inner details column. The outer card always uses
 * its own fixed width, padding and background.
 */
@Composable
fun CacheDetailsTray(
    modifier: Modifier = Modifier,
    pinnable: Pinnable,
    onClick: () -> Unit = {}
) {
    val context = LocalContext.current
    // Unchecked cast that throws ClassCastException for any other Pinnable. It also smart-casts
    // pinnable, which the later .data reads depend on.
    pinnable as MapItem.Cache
    // The type label lowercases the name and then capitalises its first character. For example,
    // TRADITIONAL becomes Traditional, and any underscores stay as they are.
    val type = pinnable.data.liteGeocache.cacheType.name
        .lowercase().replaceFirstChar { it.uppercase() }
    // remember is keyed on context, so a new LocationMonitor is created only when the context
    // changes. lastLocation is read again on every recomposition and is null when no fix is
    // available.
    val userLatLng = remember(context) { LocationMonitor(context) }.lastLocation?.toLatLng()
    // SphericalUtil returns the distance in metres. When no location is known the value falls back
    // to 0.0, so the tray shows a zero distance instead of hiding the row. The toInt call
    // truncates, so 1234.9 m becomes 1234.
    val distance =
        (if (userLatLng != null) (SphericalUtil.computeDistanceBetween(
            userLatLng,
            pinnable.data.liteGeocache.postedCoordinates.toLatLng()
        )) else 0.0)
            .toInt()
    // Padding comes before background in this chain. The 12dp therefore acts as an outer margin
    // around the rounded card and is not painted.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp)
            .background(
                color = AppTheme.colors.background,
                shape = RoundedCornerShape(4.dp)
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = modifier.fillMaxWidth().padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Every icon in this tray is tinted with the themed content colour, so each
                // drawable is shown in the current theme's text colour.
                Image(
                    painterResource(id = R.drawable.heart_favorite),
                    contentDescription = "Favorite points",
                    colorFilter = ColorFilter.tint(themedColor(AppTheme.colors.contentColor)),
                    modifier = Modifier.size(12.dp)
                )
                Spacer(Modifier.width(2.dp))
                Text(
                    text = pinnable.data.liteGeocache.favoritePoints.toString(),
                    style = Style.bodyEmphasis,
                    color = themedColor(AppTheme.colors.contentColor)
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = pinnable.data.liteGeocache.name,
                    style = Style.bodyEmphasis,
                    color = themedColor(AppTheme.colors.contentColor)
                )
            }
            // The reference code is the most prominent line in the tray, set as a bold headline.
            Text(
                text = pinnable.data.liteGeocache.refCode,
                style = Style.headline,
                fontWeight = FontWeight.Bold,
                color = themedColor(AppTheme.colors.contentColor)
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painterResource(id = R.drawable.map_pin2),
                    contentDescription = "Distance",
                    colorFilter = ColorFilter.tint(themedColor(AppTheme.colors.contentColor)),
                    modifier = Modifier.size(16.dp)
                )
                Spacer(Modifier.width(4.dp))
                // The distance is passed as whole metres, along with the context that the
                // formatter needs.
                Text(
                    text = ConversionUtils.formatDistance(context, distance),
                    style = Style.footnoteEmphasis,
                    color = themedColor(AppTheme.colors.contentColor)
                )
                Spacer(Modifier.width(8.dp))
                Image(
                    painterResource(id = R.drawable.statistics),
                    contentDescription = "Difficulty and Terrain",
                    colorFilter = ColorFilter.tint(themedColor(AppTheme.colors.contentColor)),
                    modifier = Modifier.size(16.dp)
                )
                Spacer(Modifier.width(4.dp))
                // With difficulty 1.5, terrain 2.0 and type Traditional, this line reads "1.5 |
                // 2.0 | Traditional".
                Text(
                    text = "${pinnable.data.liteGeocache.difficulty} | ${pinnable.data.liteGeocache.terrain} | $type",
                    style = Style.footnoteEmphasis,
                    color = themedColor(AppTheme.colors.contentColor)
                )
            }
        }

        // There is no top padding here because the details column above already ends with 12dp of
        // its own. The message and button below match BottomSheetUpsell.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.unlock_geocaches_with_premium),
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.warmGray,
                textAlign = TextAlign.Center,
                style = Style.body
            )
            ComponentButton(
                ComponentTextButton(
                    R.string.upgrade,
                    iconRes = R.drawable.button_premium_icon,
                    iconSide = SideDesignation.Left,
                    interaction = onClick
                )
            )
        }
    }
}
