/*
 * Holds map-screen helpers. Two composables show a downtime info banner and a pressable upgrade
 * badge whose image and colors follow the press state, and further functions convert coordinates
 * and bounds between MapLibre and Google Maps types. selectPins ranks non-favorite pins by
 * favorite points and returns the top ones with their non-zero ref codes. setMapMode writes the
 * chosen mode into the shared CacheDownloader state, where a PrefabMode request may wrap the
 * Prefab already stored there. Apart from that shared CacheDownloader object, none of these
 * functions keeps state.
 */
package com.pridetix.geocaching.intro.mainmap.map

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.state.CacheDownloader
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.BannerType
import com.pridetix.geocaching.intro.ui.componentlibrary.InfoBanner
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.util.scaledCount
import app.map.pins.MapPin
import org.maplibre.android.geometry.LatLngBounds

/**
 * Reads the two string resources during composition and hands them to InfoBanner as the text and
 * URL, with the Info type and no onClose callback.
 */
@Composable
fun DrawDowntimeBanner() {
    val downtime_banner_check_status = stringResource(R.string.downtime_banner_check_status)
    val url_twitter_geocaching = stringResource(R.string.url_twitter_geocaching)
    InfoBanner(
        BannerType.Info,
        true,
        downtime_banner_check_status,
        url_twitter_geocaching,
        onClose = null,
    )
}

@Composable
fun DrawOverlay(bannerState: MutableState<Boolean>, onClick: () -> Unit) {
    // remember keeps the first MutableState passed in across recompositions. Reading it through
    // the delegate makes this composable recompose whenever its value flips, and while it is false
    // nothing inside the outer Box is drawn.
    val visible by remember { bannerState }
    Box {
        if (visible) {
            // The interaction source is remembered so the pressed state survives recomposition. It
            // is shared with clickable below, so collectIsPressedAsState reports presses on the
            // badge.
            val interactionSource = remember { MutableInteractionSource() }
            val isPressed = interactionSource.collectIsPressedAsState()
            Box(modifier = Modifier
                .padding(16.dp)) {
                // indication = null removes the default ripple, so press feedback comes only from
                // swapping the drawable and the border and label colors on isPressed.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .clickable(interactionSource = interactionSource, indication = null) {
                            onClick.invoke()
                        }
                        .wrapContentHeight(),
                ) {
                    val image = if (isPressed.value) {
                        R.drawable.map_premium_tin_pressed
                    } else {
                        R.drawable.map_premium_tin_default
                    }
                    Image(
                        painter = painterResource(id = image),
                        contentDescription = null,
                        Modifier.align(Alignment.TopCenter),
                    )
                    // The 56 dp top padding is applied before the background, so the pill sits
                    // below that gap at the bottom of the badge. RoundedCornerShape(50) means 50
                    // percent corners, which gives a fully rounded pill.
                    Text(
                        text = stringResource(R.string.upgrade),
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(top = 56.dp)
                            .background(
                                AppTheme.colors.premiumBackground.asColor(),
                                RoundedCornerShape(50)
                            )
                            .border(
                                1.dp,
                                if (isPressed.value) {
                                    AppTheme.colors.premiumBorderPressed.asColor()
                                } else {
                                    AppTheme.colors.premiumBorderDefault.asColor()
                                },
                                RoundedCornerShape(50)
                            )
                            .padding(horizontal = 6.dp, vertical = 4.dp)
                            .wrapContentHeight(Alignment.CenterVertically),
                        color = if (isPressed.value) {
                            AppTheme.colors.premiumLabelPressed.asColor()
                        } else {
                            AppTheme.colors.premiumLabelDefault.asColor()
                        },
                        style = Style.caption.copy(fontWeight = FontWeight.Bold),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }

        }
    }
}

/**
 * Converts each corner with toGmsLatLng. Google's LatLngBounds constructor throws
 * IllegalArgumentException when the south-west latitude is above the north-east one.
 */
fun LatLngBounds.toGoogleBounds(): MapBoundsResult.Success {
    return MapBoundsResult.Success(com.google.android.gms.maps.model.LatLngBounds(southWest.toGmsLatLng(),
            northEast.toGmsLatLng()))
}

/**
 * Favorite pins are dropped, and the rest are ranked by favoriteItems.favoritePoints, highest first.
 * Returns the hero pins and the ref codes of those heroes with a non-zero count.
 */
fun selectPins(pins: List<MapPin>): Pair<List<MapPin>, List<String>> {
    val nonFavorites = pins.filterNot { it.isFavorite }
    val count = nonFavorites.size
    val cacheCount = pins.size
    // Comparing second to first sorts in descending order, and sortedWith is stable, so pins with
    // equal points keep their input order. Example: points 5, 12, 0 become 12, 5, 0.
    val sortedPins = nonFavorites.sortedWith { first, second ->
        second.favoriteItems.favoritePoints compareTo first.favoriteItems.favoritePoints
    }

    // Number of top pins taken as heroes; at least one when there are no pins.
    val heroChoiceEnd = if (sortedPins.isNotEmpty()) {
        val max = sortedPins[0].favoriteItems.favoritePoints
        val min = sortedPins[count - 1].favoriteItems.favoritePoints

        // The result of scaledCount on the non-favorite count is the number of pins taken as
        // heroes.
        val oneThirdCount = scaledCount(count)
        if (oneThirdCount > 11) {
            sortedPins[oneThirdCount - 1].favoriteItems.favoritePoints
        }
        oneThirdCount
    } else {
        1
    }

    // take clamps to the list size, and with no non-favorite pins take(1) gives an empty list, so
    // both returned lists are empty. Example: points 12, 5, 0 with three heroes return all three
    // pins but only the two ref codes for 12 and 5.
    val heroPins = sortedPins.take(heroChoiceEnd)
    // Ref codes are only reported for hero pins that have a non-zero count.
    return Pair(heroPins, heroPins.filter { it.favoriteItems.favoritePoints != 0 }.map { it.refCode })
}

/**
 * The when has no else branch, so these three cases cover every MapMode. Its result is assigned
 * only after the chosen branch has run.
 */
fun setMapMode(mapMode: MapMode) {
    CacheDownloader.mapMode = when (mapMode) {
        is MapMode.Prefab -> {
            CacheDownloader.destination = CacheDownloader.destination
            mapMode
        }

        is MapMode.PrefabMode -> {
            // This reads the mode stored before the assignment. A PrefabMode request therefore
            // wraps the current Prefab in a new PrefabMode, and otherwise the passed mode is
            // stored unchanged.
            val mode = CacheDownloader.mapMode
            if (mode is MapMode.Prefab) {
                MapMode.PrefabMode(mode)
            } else {
                mapMode
            }
        }

        is MapMode.FlagMode -> mapMode
    }
}

/**
 * Copies latitude and longitude into a Google LatLng, whose constructor clamps latitude to -90..90
 * and wraps longitude into -180..180.
 */
private fun org.maplibre.android.geometry.LatLng.toGmsLatLng() = LatLng(latitude, longitude)

/**
 * Converts a Google LatLng back to a MapLibre one, copying the same two fields.
 */
fun LatLng.toMapLibreLatLng(): org.maplibre.android.geometry.LatLng =
    org.maplibre.android.geometry.LatLng(latitude, longitude)
