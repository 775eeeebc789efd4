/*
 * Shows a bottom map tray with a summary of the selected map pin, sliding it in and out with the
 * view model's tray flag. MapTrayContainer reads the tray state and visibility from
 * SharedMapViewModel and picks one of three contents: a full summary card, an upsell card or a
 * locked details tray. Both upsell clicks hand back the cache data only when the pin is a
 * geocache. TrayContainerAnimation wraps that content in a vertical slide. DrawSummaryCard
 * collects the selected pin and the user's location and lays out a geocache row set or an
 * Adventure row set, with distance, ratings and date or status text.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import android.location.Location

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.mainmap.map.SharedMapViewModel
import com.pridetix.geocaching.intro.mainmap.map.PinState
import com.pridetix.geocaching.intro.map.rendering.PinDateDisplayMode
import com.pridetix.geocaching.intro.geocachedetails.DistanceFormatter
import com.pridetix.geocaching.intro.database.geocaches.hasFoundLog
import app.icons.statusBadge
import app.map.pins.formatPinDate
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.UpsellCard
import com.pridetix.geocaching.intro.ui.compose.adjustedForTheme
import com.pridetix.geocaching.intro.util.formatIsoUtc

import app.map.pins.MapItem
import app.map.pins.Pinnable
import app.map.pins.latLng

import java.time.ZonedDateTime
import java.util.Date

import kotlinx.coroutines.flow.Flow

/**
 * Tray container that animates in and out and shows the content for the current tray state.
 */
@Composable
fun MapTrayContainer(
    vm: SharedMapViewModel,
    onSummaryClick: (Pinnable) -> Unit,
    onPremiumClick: (LiteGeocacheData) -> Unit,
    modifier: Modifier = Modifier
) {
    // The tray state starts as null until the flow emits, so the first frame draws no content even
    // when the tray is visible.
    val summary = vm.trayStateOut.collectAsState(initial = null).value
    val isVisible by vm.trayFlow.collectAsState()
    // The transition state is remembered once and seeded with the first visibility value, so a
    // tray that is already visible appears without animating in. Later changes only move its
    // target.
    val visibleState = remember { MutableTransitionState(isVisible) }
    // Setting the target on every recomposition lets AnimatedVisibility run from the current state
    // to the new flag, including reversing a slide partway through.
    visibleState.targetState = isVisible

    TrayContainerAnimation(modifier, visibleState, {
            // Each tray state picks its own content. A null state leaves the animated container
            // empty.
            when (summary) {
                is PinState.Unlocked -> {
                    Box {
                        // Event dates are passed in from the auto-load setting. The card still
                        // shows them only when the feature flag is on as well.
                        DrawSummaryCard(
                            vm.selectedPinnable,
                            vm.locationFlow,
                            isMetric = vm.userSharedPrefs.useMetric,
                            showEventDates = vm.isAutoLoadEnabled,
                            showRecommendedForNew = summary.showNewUserRec,
                        ) { pinData: Pinnable -> onSummaryClick(pinData) }
                    }
                }
                is PinState.LockedUpsell -> {
                    // The click is forwarded only when the pin is a geocache, because
                    // onPremiumClick takes cache data. A click on any other pin type does nothing.
                    UpsellCard(onClick = {
                        if (summary.pinnable is MapItem.Cache) {
                            onPremiumClick(summary.pinnable.data)
                        }
                    })
                }
                is PinState.LockedDetails -> {
                    // Same rule as the upsell card: only a geocache pin reaches onPremiumClick.
                    CacheDetailsTray(pinnable = summary.pinnable) {
                        if (summary.pinnable is MapItem.Cache) {
                            onPremiumClick(summary.pinnable.data)
                        }
                    }
                }
                null -> Unit
            }
    })
}

/**
 * Slides the content vertically by its full height, in from below when shown and out downward when
 * hidden, over 300 ms with FastOutSlowIn easing. The caller owns the transition state, so
 * visibility is driven only through its targetState.
 */
@Composable
fun TrayContainerAnimation(
    modifier: Modifier,
    isVisible: MutableTransitionState<Boolean>,
    content: @Composable () -> Unit
) {
    // The offset lambdas receive the content height, so `{ it }` starts and ends the slide exactly
    // one height below the resting position.
    AnimatedVisibility(
        visibleState = isVisible,
        modifier = modifier,
        enter = slideInVertically(
            animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
            initialOffsetY = { it },
        ),
        exit = slideOutVertically(
            animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
            targetOffsetY = { it },
        ),
    ) {
        content()
    }
}

/**
 * The BoxScope receiver is what allows the column to align itself to BottomCenter of the caller's
 * Box. Nothing is drawn until the pin flow emits a Pinnable.
 */
@Composable
private fun BoxScope.DrawSummaryCard(
    pinFlow: Flow<MapItem?>,
    locationFlow: Flow<Location?>,
    isMetric: Boolean,
    showEventDates: Boolean,
    showRecommendedForNew: Boolean,
    onPinClick: (Pinnable) -> Unit
) {
    // Both flows start at null. Until the location arrives the distance text falls back to "???".
    val pin = pinFlow.collectAsState(initial = null).value
    val location = locationFlow.collectAsState(initial = null).value

    // Event dates are only shown while the better events map flag is on
    val showBetterEvents = isFlagEnabled(LaunchDarklyFlag.BETTER_EVENTS_MAP) && showEventDates

    (pin as? Pinnable)?.let { pinData ->
        val formattedDistance = location?.run {
            val userLocation = LatLng(latitude, longitude)
            DistanceFormatter.formatDistanceBetween(pinData.latLng, userLocation)
        }

        // Modifier order matters here. The outer padding acts as a 16 dp margin, background and
        // border paint the card, and the inner 12 dp padding insets the content. Because clickable
        // comes after that padding, only the inset area responds to taps.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp, start = 16.dp, end = 16.dp)
                .fillMaxWidth()
                .background(
                    color = AppTheme.colors.cardBackground.adjustedForTheme(),
                    shape = RoundedCornerShape(4.dp)
                )
                .border(
                    1.dp,
                    AppTheme.colors.cardBorder.adjustedForTheme(),
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(12.dp)
                .clickable(onClick = { onPinClick(pinData) }),
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        ) {
            // Only geocache and Adventure pins get card content. Any other Pinnable draws an empty
            // card.
            when (pinData) {
                //GEOCACHE
                is MapItem.Cache -> {
                    Row {

                        // The check icon is shown only when the cache has a found log. Otherwise
                        // the reference code starts the row.
                        if (pinData.data.hasFoundLog()) {
                            Image(
                                painter = painterResource(id = R.drawable.check_circled),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(end = 8.dp)
                                    .size(12.dp)
                            )
                        }
                        Text(
                            text = pinData.data.liteGeocache.refCode,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = Style.footnoteEmphasis,
                        )

                        Spacer(modifier = Modifier.width(8.dp))

                        Image(
                            modifier = Modifier.size(12.dp),
                            painter = painterResource(
                                id = pinData.data.liteGeocache.run {
                                    // Order decides the icon: events always get the calendar even
                                    // if favorited, then favorited caches get the filled heart,
                                    // and all others get the outline heart.
                                    when {
                                        cacheType.isEvent -> R.drawable.list_item_cal_small
                                        pinData.data.geocacheUserDataEntity.favorited -> R.drawable.cache_details_heart_shut
                                        else -> R.drawable.heart_favorite
                                    }
                                }
                            ),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(colorResource(R.color.storm))
                        )
                        Spacer(modifier = Modifier.width(2.dp))

                        Text(
                            text = when {
                                // Events show their start date in the device's default date
                                // format, or empty text if no start date is stored. Other caches
                                // show their favorite point count.
                                pinData.data.liteGeocache.cacheType.isEvent -> pinData.data.liteGeocache
                                    .eventStartDate
                                    ?.let { java.text.DateFormat.getDateInstance().format(Date(it)) } ?: ""
                                else -> pinData.data.liteGeocache.favoritePoints.toString()
                            },
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = Style.footnoteEmphasis,
                        )
                        Spacer(modifier = Modifier.width(8.dp))

                        // Both start and end are required. An event missing either one falls
                        // through to the status badge branch, even with the flag on.
                        if (showBetterEvents && pinData.data.liteGeocache.eventStartDate != null && pinData.data.liteGeocache.eventEndDate != null) {
                            // The null check in the condition above guarantees this value is
                            // present.
                            val eventEnd = pinData.data.liteGeocache.eventEndDate!!
                            // The end time and the current time are both epoch milliseconds. An
                            // event whose end is earlier than now is drawn in the muted storm
                            // color, otherwise in blue.
                            val isPassed = System.currentTimeMillis() > eventEnd

                            // Start and end are turned into ISO UTC strings because formatPinDate
                            // takes text dates plus the current ZonedDateTime to build the label.
                            val start = Date(pinData.data.liteGeocache.eventStartDate!!)
                                .formatIsoUtc()
                            val end = Date(eventEnd).formatIsoUtc()

                            Text(
                                text = formatPinDate(
                                    LocalContext.current,
                                    start,
                                    end,
                                    ZonedDateTime.now(),
                                    PinDateDisplayMode.TRAY_AND_LIST_VIEW
                                ),
                                modifier = Modifier.align(Alignment.CenterVertically),
                                color = colorResource(
                                    id = if (isPassed) R.color.storm else R.color.blue_600,
                                ),
                                style = Style.footnoteEmphasis,
                            )

                        } else {
                            // statusBadge returns a color and label pair, or null. When it is
                            // null, nothing is shown after the icon and count.
                            pinData.data.liteGeocache.statusBadge()
                                ?.let { (color, label) ->
                                    Text(
                                        text = stringResource(label).uppercase(),
                                        modifier = Modifier.align(Alignment.CenterVertically),
                                        color = colorResource(color),
                                        style = Style.footnoteEmphasis,
                                    )
                                }
                        }
                    }

                    // The cache name is limited to one line and cut with an ellipsis, so the card
                    // height stays fixed.
                    Text(
                        text = pinData.data.liteGeocache.name,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Style.subheadline,
                    )

                    Row {
                        Image(
                            painter = painterResource(id = R.drawable.map_pin2),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                        Spacer(modifier = Modifier.width(4.dp))

                        // The "???" placeholder stands in while no location has been collected.
                        Text(
                            text = formattedDistance ?: "???",
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = Style.captionEmphasis,
                        )
                        Spacer(modifier = Modifier.width(8.dp))

                        Image(
                            painter = painterResource(id = R.drawable.statistics_fns),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                        Spacer(modifier = Modifier.width(4.dp))

                        // The string resource fills in difficulty, terrain and the container
                        // type's text, which is resolved first from its own resource id.
                        Text(
                            text = stringResource(
                                R.string.dts_pipe_split,
                                pinData.data.liteGeocache.difficulty,
                                pinData.data.liteGeocache.terrain,
                                stringResource(pinData.data.liteGeocache.containerType.iconRes)
                            ),
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = Style.captionEmphasis,
                        )
                    }
                    // Shown only when the tray state asked for the new-user recommendation. It
                    // adds a fourth line to the card.
                    if (showRecommendedForNew) {
                        Text(
                            text = stringResource(id = R.string.recommended_for_new),
                            style = Style.footnoteEmphasis
                        )
                    }
                }

                is MapItem.Adventure -> {
                    // Adventure cards use a fixed label in place of the code, icon and date row
                    // that geocaches get.
                    Row {
                        Text(
                            text = stringResource(R.string.adventure_lab),
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = Style.footnoteEmphasis,
                        )
                    }

                    Text(
                        text = pinData.data.title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Style.subheadline,
                    )

                    Row {
                        Image(
                            painter = painterResource(id = R.drawable.map_pin2),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                        Spacer(modifier = Modifier.width(4.dp))

                        // Adventures use the same distance fallback as geocaches.
                        Text(
                            text = formattedDistance ?: "???",
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = Style.captionEmphasis,
                        )
                        Spacer(modifier = Modifier.width(8.dp))

                        Image(
                            painter = painterResource(id = R.drawable.star),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                        Spacer(modifier = Modifier.width(4.dp))

                        // The rating average and total count are turned into strings before being
                        // put into the title pattern resource.
                        Text(
                            text = stringResource(
                                R.string.gt_title_pattern,
                                pinData.data.ratingsAverage.toString(),
                                pinData.data.ratingsTotalCount.toString()
                            ),
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = Style.captionEmphasis,
                        )
                        Spacer(modifier = Modifier.width(8.dp))

                        // This image has no size modifier, so it is drawn at the drawable's own
                        // size, unlike the 16 dp icons before it.
                        Image(
                            painter = painterResource(id = R.drawable.adventure_waypoints),
                            contentDescription = null
                        )
                        Spacer(modifier = Modifier.width(4.dp))

                        // Shows the total stage count as a plain number.
                        Text(
                            text = pinData.data.stagesTotalCount.toString(),
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = Style.captionEmphasis
                        )
                    }
                }
            }
        }

    }

}
