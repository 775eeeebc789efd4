/*
 * Draws the bottom card of the navigation map for the current geocache. It shows a loading bar, an
 * error message, a panel for a waypoint of another cache, or a draggable cache card with a header,
 * detail, hint and log actions, and log buttons. DrawCacheInfo keeps the card's vertical offset in
 * one Animatable, which runs from 0 (collapsed, only the header visible) to expandableHeight
 * (fully expanded). Drags, the settle after a drag and requests from the header all move that same
 * value. Offsets and measured sizes go to the caller as NavMapEvent objects through onEvent, and
 * navigation choices go out as NavigationMapAction values through onFinish.
 * DrawCenterOnMeButtonRow sits above the card and is pushed down by the same offset, so it follows
 * the card's top edge.
 */
package com.pridetix.geocaching.intro.navigationmap

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonComponent
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonConfig
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.AppTypography
import com.pridetix.geocaching.intro.ui.compose.ErrorMessage
import com.pridetix.geocaching.intro.ui.compose.LinkText
import com.pridetix.geocaching.intro.ui.compose.clickableItem
import com.pridetix.geocaching.intro.ui.compose.toColor
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.dpToPx
import com.pridetix.geocaching.intro.util.pxToDp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mapevents.ButtonRowSizeChanged
import mapevents.CacheInfoSizeChanged
import mapevents.CardExpansion
import mapevents.CollapsedHeightChanged
import mapevents.DnfClicked
import mapevents.ExpandOffsetChanged
import mapevents.NavMapEvent
import mapevents.RecenterClicked
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Renders whatever CacheInfoState the flow holds and turns gestures into offset events. Measured
 * sizes feed back into expandableHeight, so the first frames use the 228 dp and 75 dp defaults
 * until onSizeChanged reports real values.
 */
@Composable
private fun DrawCacheInfo(
    state: StateFlow<CacheInfoState>,
    zoom: Flow<Double>,
    showCenterOnMe: StateFlow<Boolean>,
    showDnf: Boolean,
    mapType: StateFlow<MapType>,
    onEvent: (NavMapEvent) -> Unit,
    isLoggedIn: Boolean,
    expanded: StateFlow<Boolean>,
    onFinish: (NavigationMapAction) -> Unit
) {
    val cacheState = state.collectAsState()
    val expandedState = expanded.collectAsState()
    // Card offset in pixels, where 0 is collapsed and expandableHeight is fully expanded. Both the
    // card's offset modifier and the button row's bottomOffset read it.
    val animatedOffset = remember { Animatable(0f) }
    // Until the flow emits, the value is Double.MAX_VALUE, and that is what the header and the
    // waypoint panel receive first.
    val distance = zoom.collectAsState(Double.MAX_VALUE)
    val showCenterOnMeState = showCenterOnMe.collectAsState()
    val context = LocalContext.current
    // How far the card can travel: card height minus header height. It is recomputed whenever
    // either height is measured.
    var expandableHeight by remember { mutableFloatStateOf(dpToPx(context, 228f)) }
    var cardHeight by remember { mutableFloatStateOf(dpToPx(context, 228f)) }
    // Once onHeaderSizeChanged runs, this holds the measured header height plus 47 dp.
    var headerHeight by remember { mutableFloatStateOf(dpToPx(context, 75f)) }
    // remember keeps the showDnf value from the first composition, so later calls with a different
    // showDnf do not change which images are kept.
    val showAllImages by remember { mutableStateOf(showDnf) }
    val scope = rememberCoroutineScope()
    // Vertical movement of the latest drag event, positive when the finger moved up. onDragEnd
    // reads it to pick where the card settles.
    var lastDragDelta by remember { mutableFloatStateOf(0f) }

    // In the Error state, a message is shown whose click sends NavigationMapAction.Close. In the
    // Loading state, a full-width progress bar is shown in the primary colour.
    when (val value = cacheState.value) {
        is CacheInfoState.Loaded -> {
            val found = value.geocache.foundDate != null
            // This branch is taken only when a waypoint exists and its geocacheCode differs from
            // the loaded cache's code. A waypoint of the same cache falls through to the full
            // cache card.
            if (value.waypoint != null && value.waypoint.geocacheCode != value.geocache.code) {
                // A waypoint of another cache is shown: reset the card offset immediately
                LaunchedEffect(value) {
                    animatedOffset.animateTo(0f, tween(0)) {
                        // Called on each animation frame; with a zero-length tween this reports
                        // the final 0 offset to the caller.
                        onEvent(ExpandOffsetChanged(this.value))
                    }
                }
                // Reports a collapsed height of 0 because this branch has no draggable card. It is
                // sent during composition, so it repeats on every recomposition.
                onEvent(CollapsedHeightChanged(0f))
                Column {
                    // An offset of 0.dp leaves the button row at its natural place, directly above
                    // the waypoint panel.
                    DrawCenterOnMeButtonRow(expandedState.value, mapType, onEvent, 0.dp)
                    // The click handler is empty, so taps on the panel trigger no action.
                    DrawWaypointInfo(
                        value.waypoint,
                        distance.value,
                        formatDistance(distance.value, false, isLoggedIn),
                        Modifier
                            .clip(RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp))
                            .background(AppTheme.colors.cardBackground.toColor())
                            .clickableItem(onClick = {})
                    )
                }
            } else {
                if (showCenterOnMeState.value) {
                    // While showCenterOnMe is true, the card animates open to expandableHeight.
                    // LaunchedEffect(Unit) runs once per entry into composition, so it starts
                    // again if the flag turns false and then true. The target is whatever
                    // expandableHeight holds at that moment, which may still be the 228 dp
                    // default.
                    LaunchedEffect(Unit) {
                        animateExpansion(animatedOffset, expandableHeight) {
                            onEvent(ExpandOffsetChanged(it))
                        }
                    }
                }
                // The filtered list decides, together with the encoded hint, whether the hint
                // action is enabled.
                val images = ImageUtils.filter(value.geocache.images, showAllImages)
                // Reports the size of the whole block, button row plus card, to the caller.
                Column(Modifier.onSizeChanged { onEvent(CacheInfoSizeChanged(it)) }) {
                    // The row is shifted by the same amount as the card. With expandableHeight 400
                    // px and offset 100 px, it moves down 300 px, converted to dp, so it stays on
                    // the card's top edge.
                    DrawCenterOnMeButtonRow(
                        expandedState.value,
                        mapType,
                        onEvent,
                        pxToDp(context, -animatedOffset.value + expandableHeight).dp
                    )
                    // Rebuilt on each recomposition from the current offset and travel, then
                    // handed to the header.
                    val expansion = CardExpansion(animatedOffset, expandableHeight)
                    // The card is shifted down by expandableHeight minus the offset. For example,
                    // a 600 px card with a 200 px header gives expandableHeight 400. Offset 0
                    // shifts the card 400 px so only the header shows, and offset 400 shifts it 0
                    // so the whole card shows.
                    Column(
                        Modifier
                            .offset { IntOffset(0, (-animatedOffset.value + expandableHeight).roundToInt()) }
                            .clip(RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp))
                            .onSizeChanged {
                                cardHeight = it.height.toFloat()
                                // Uses the last known headerHeight. onHeaderSizeChanged does the
                                // mirror calculation, so whichever height is measured last yields
                                // the final value.
                                expandableHeight = cardHeight - headerHeight
                                onEvent(CollapsedHeightChanged(expandableHeight))
                            }
                            .background(AppTheme.colors.cardBackground.toColor())
                            .pointerInput(Unit) {
                                // pointerInput(Unit) never restarts. Because expandableHeight and
                                // lastDragDelta are delegated state, the lambdas still read their
                                // current values on each event.
                                detectDragGestures(
                                    onDragEnd = {
                                        // Settle fully expanded or collapsed depending on the last drag direction
                                        scope.launch {
                                            // If the finger last moved up (positive delta), the
                                            // card opens to expandableHeight. A zero or downward
                                            // delta closes it to 0.
                                            animateExpansion(
                                                animatedOffset,
                                                if (lastDragDelta > 0f) expandableHeight else 0f
                                            ) {
                                                onEvent(ExpandOffsetChanged(it))
                                            }
                                        }
                                    }
                                ) { change, dragAmount ->
                                    lastDragDelta = change.previousPosition.y - change.position.y
                                    // Each drag event launches its own coroutine to snap the
                                    // offset.
                                    scope.launch {
                                        // Dragging up gives a negative dragAmount.y and raises the
                                        // offset. Offset 100 with a drag of -30 gives 130. With
                                        // expandableHeight 400, offset 390 with -30 gives 420,
                                        // which is capped to 400. Offset 10 with +30 gives -20,
                                        // which is raised to 0.
                                        val newOffset = min(animatedOffset.value - dragAmount.y, expandableHeight).coerceAtLeast(0f)
                                        // The snap is held between 0 and expandableHeight so the
                                        // card cannot be pulled past its fully expanded or
                                        // collapsed position.
                                        animatedOffset.snapTo(newOffset)
                                        // The event carries the clamped value that was just
                                        // snapped.
                                        onEvent(ExpandOffsetChanged(newOffset))
                                    }
                                }
                            }
                    ) {
                        // The subtitle formats difficulty, terrain and the container size name
                        // into dts_pipe_split. onExpandTo lets the header animate the card to any
                        // target, reporting each frame like the other paths.
                        DrawCacheHeader(
                            value.geocache.name,
                            stringResource(
                                R.string.dts_pipe_split,
                                value.geocache.difficulty,
                                value.geocache.terrain,
                                stringResource(value.geocache.containerSize.nameRes)
                            ),
                            distance.value,
                            formatDistance(distance.value, false, isLoggedIn),
                            onExpandTo = { target ->
                                animateExpansion(animatedOffset, target) {
                                    onEvent(ExpandOffsetChanged(it))
                                }
                            },
                            onHeaderSizeChanged = { size ->
                                headerHeight = size.height + dpToPx(context, 47f)
                                expandableHeight = cardHeight - headerHeight
                                onEvent(CollapsedHeightChanged(expandableHeight))
                            },
                            expansion = expansion
                        )
                        Column {
                            // IntrinsicSize.Max gives the row the height of its tallest item, so
                            // the three action items share one height.
                            Row(
                                Modifier
                                    .height(IntrinsicSize.Max)
                                    .fillMaxWidth()
                                    .padding(start = 16.dp, top = 0.5.dp, end = 16.dp)
                            ) {
                                // Details and logs only send their action to onFinish, while the
                                // hint action also carries the whole geocache.
                                DrawActionItem(
                                    painterResource(R.drawable.geocache_size),
                                    stringResource(R.string.details),
                                    onClick = { onFinish(NavigationMapAction.OpenDetails()) }
                                )
                                Spacer(Modifier.width(12.dp))
                                // One condition picks the icon, the label and the enabled flag. A
                                // cache with a blank or null hint and no filtered images gets the
                                // disabled bulb and the no-hint text, and is passed enabled =
                                // false.
                                DrawActionItem(
                                    painterResource(
                                        if (!value.geocache.encodedHints.isNullOrBlank() || images.isNotEmpty()) {
                                            R.drawable.lightbulb
                                        } else {
                                            R.drawable.lightbulb_disabled
                                        }
                                    ),
                                    stringResource(
                                        if (!value.geocache.encodedHints.isNullOrBlank() || images.isNotEmpty()) {
                                            R.string.hint_v2
                                        } else {
                                            R.string.cache_help_no_hint
                                        }
                                    ),
                                    enabled = !value.geocache.encodedHints.isNullOrBlank() || images.isNotEmpty(),
                                    onClick = { onFinish(NavigationMapAction.OpenHint(value.geocache)) }
                                )
                                Spacer(Modifier.width(12.dp))
                                DrawActionItem(
                                    painterResource(R.drawable.logbook),
                                    stringResource(R.string.logs),
                                    onClick = { onFinish(NavigationMapAction.OpenLogs()) }
                                )
                            }
                            Spacer(Modifier.height(4.dp))
                            // found means foundDate is set. A found cache offers writing a note,
                            // and any other cache offers logging a find. The same flag picks the
                            // label, the icon and the action.
                            DrawLogButton(
                                ButtonConfig(
                                    if (found) R.string.log_write_note else R.string.log_i_found_it,
                                    ButtonType.Primary,
                                    icon = if (found) R.drawable.write_note_monochrome else R.drawable.cache_smiley_find,
                                    onClick = {
                                        onFinish(if (found) NavigationMapAction.WriteNote else NavigationMapAction.LogFound)
                                    }
                                ),
                                isFound = found
                            )
                            // Unlike the other buttons, the did-not-find button reports through
                            // onEvent as DnfClicked rather than through onFinish.
                            DrawLogButton(
                                ButtonConfig(
                                    R.string.log_cant_find_it,
                                    ButtonType.Borderless,
                                    icon = R.drawable.smiley_dnf,
                                    onClick = { onEvent(DnfClicked) }
                                )
                            )
                            Spacer(Modifier.height(16.dp))
                        }
                    }
                }
            }
        }
        is CacheInfoState.Error -> ErrorMessage(
            title = stringResource(R.string.error_current_waypoint),
            message = stringResource(R.string.error_could_not_load),
            onClick = { onFinish(NavigationMapAction.Close) }
        )
        is CacheInfoState.Loading -> LinearProgressIndicator(
            Modifier.fillMaxWidth(),
            AppTheme.colors.primary.toColor()
        )
    }
}

/**
 * Draws the strip above the card: the re-center button at the bottom left and, for OpenStreetMap
 * tiles, the attribution links at the bottom right. Both are moved down by bottomOffset, so they
 * follow the card's top edge.
 */
@Composable
private fun DrawCenterOnMeButtonRow(
    showCenterOnMe: Boolean,
    mapType: StateFlow<MapType>,
    onEvent: (NavMapEvent) -> Unit,
    bottomOffset: Dp
) {
    // The Box reports its measured height to the caller as ButtonRowSizeChanged.
    Box(
        Modifier
            .fillMaxWidth()
            .onSizeChanged { onEvent(ButtonRowSizeChanged(it.height)) }
    ) {
        val currentMapType = mapType.collectAsState()
        // The button is shown only when showCenterOnMe is false. DrawCacheInfo passes its expanded
        // state here.
        if (!showCenterOnMe) {
            ButtonComponent(
                ButtonConfig(
                    R.string.re_center,
                    ButtonType.Primary,
                    icon = R.drawable.center_on_me,
                    onClick = { onEvent(RecenterClicked) }
                ),
                Modifier
                    .padding(start = 4.dp, bottom = 16.dp)
                    .offset(y = bottomOffset)
                    .height(48.dp)
                    .align(Alignment.BottomStart)
            )
        }
        // Attribution links required by the tile providers
        if (currentMapType.value.isOpenStreetMap) {
            // Two URLs and two link texts fill the osm_mapt_tiler_links_text format. The text uses
            // the caption style at 9 sp in the attribution colour.
            LinkText(
                stringResource(
                    R.string.osm_mapt_tiler_links_text,
                    stringResource(R.string.url_map_tiler_attribution),
                    stringResource(R.string.map_tiler_attribution_text),
                    stringResource(R.string.url_osm_attribution),
                    stringResource(R.string.osm_attribution_text)
                ),
                AppTypography().caption.merge(
                    SpanStyle(
                        color = AppTheme.colors.attributionText.toColor(),
                        fontSize = 9.sp
                    )
                ),
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 8.dp, bottom = 8.dp)
                    .height(16.dp)
                    .offset(y = bottomOffset),
                AppTheme.colors.attributionText.toColor()
            )
        }
    }
}
