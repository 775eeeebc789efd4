/*
 * Draws the Compose UI for navigating to a geocache: a draggable bottom sheet with the cache
 * summary, help buttons and log buttons, a waypoint row when heading to a separate waypoint, a top
 * overlay with distance and accuracy, and the DNF help sheet with its scrim and sliding panels.
 * State comes in through StateFlows and Flows that are collected with collectAsState, and user
 * actions go out either as NavigationInteraction events through interact or as MapState
 * destinations through navTo and the view model. The sheet position is one Animatable that is
 * shared by drag gestures, the tap toggle, expandNow and animateSheet. Each change to that
 * position, and each measured size, is reported to the map as ZoomOffsetChanged, TopInsetChanged,
 * BottomInsetChanged or SensorOffsetChanged events. Distances reach the screen through
 * getDistanceString, which picks the units and switches to an overflow label past a limit.
 */
package com.pridetix.geocaching.intro.navigationmap

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageViewer
import com.pridetix.geocaching.intro.ui.componentlibrary.ModalComponent
import com.pridetix.geocaching.intro.ui.componentlibrary.SettingsRow
import com.pridetix.geocaching.intro.ui.componentlibrary.SideDesignation
import com.pridetix.geocaching.intro.ui.componentlibrary.asPx
import com.pridetix.geocaching.intro.ui.compose.AppColors
import com.pridetix.geocaching.intro.ui.compose.CreateMultiHyperLinkText
import com.pridetix.geocaching.intro.ui.compose.ErrorMessage
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.clickableWithInteraction
import com.pridetix.geocaching.intro.ui.compose.themeColor
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.SpoilerImageFilter
import com.pridetix.geocaching.intro.util.ViewUtils
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.icons.sizeLabel
import app.icons.waypointIcon
import geo.isCloseEnough
import navigation.BackPressed
import navigation.BottomInsetChanged
import navigation.NavigationInteraction
import navigation.NavigationUiState
import navigation.RecenterClicked
import navigation.SensorOffsetChanged
import navigation.SheetDrag
import navigation.TopInsetChanged
import navigation.ZoomOffsetChanged

/**
 * Draws the strip that sits just above the sheet. It holds the re-center pill on the left and the
 * map tile attribution on the right, and both are moved down by offset so they follow the top edge
 * of the sheet.
 */
@Composable
private fun DrawCenterOnMeButtonRow(
    autoPilot: Boolean,
    mapType: StateFlow<MapType>,
    interact: (NavigationInteraction) -> Unit,
    offset: Dp,
) {
    // onSizeChanged runs on the first layout and on every later size change, so the map's bottom
    // inset always matches the strip's current pixel height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { interact(BottomInsetChanged(it.height.toFloat())) }
    ) {
        val mapTypeState by mapType.collectAsState()
        // The re-center button appears only while autopilot is off. When autopilot is on the strip
        // can still hold the attribution, or it can be empty.
        if (!autoPilot) {
            ComponentButton(
                ComponentTextButton(
                    label = R.string.re_center,
                    type = ButtonType.PillPrimary,
                    iconRes = R.drawable.center_on_me,
                    fillMaxWidth = false,
                    interaction = { interact(RecenterClicked) }
                ),
                modifier = Modifier
                    .padding(start = 16.dp, top = 12.dp, bottom = 16.dp)
                    .offset(y = offset)
                    .height(48.dp)
                    .align(Alignment.BottomStart)
            )
        }
        // The attribution is drawn only for map types whose usesOSM is true. The single format
        // string receives two URL and text pairs, which are handed to CreateMultiHyperLinkText as
        // one input string.
        if (mapTypeState.usesOSM) {
            val attribution = stringResource(
                R.string.osm_mapt_tiler_links_text,
                stringResource(R.string.url_map_tiler_attribution),
                stringResource(R.string.map_tiler_attribution_text),
                stringResource(R.string.url_osm_attribution),
                stringResource(R.string.osm_attribution_text)
            )
            CreateMultiHyperLinkText(
                inputString = attribution,
                textStyle = Style.caption.merge(
                    SpanStyle(
                        color = themeColor(AppColors.current.attributionText),
                        fontSize = 9.sp
                    )
                ),
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 8.dp, bottom = 8.dp)
                    .height(16.dp)
                    .offset(y = offset),
                linkColor = themeColor(AppColors.current.attributionText)
            )
        }
    }
}

/**
 * Collects the cache state and draws one of three things: the loaded cache, an error, or a
 * progress bar. In the loaded case a waypoint away from the cache gives a fixed waypoint row. In
 * every other loaded case it gives a sheet whose raise, sheetOffset, ranges from 0 (collapsed,
 * only the top actionsHeight pixels visible) to collapsedOffset (fully shown). For example, with
 * sheetHeight 600 px and actionsHeight 200 px, collapsedOffset is 400. At a raise of 0 the sheet
 * is pushed down 400 px, and at 400 it is not pushed down at all.
 */
@Composable
fun DrawCacheInfo(
    viewState: StateFlow<CacheState>,
    distanceFlow: Flow<Double>,
    expandNowFlow: StateFlow<Boolean>,
    showHintImages: Boolean,
    mapTypeFlow: StateFlow<MapType>,
    interact: (NavigationInteraction) -> Unit,
    metricUnits: Boolean,
    autoPilotFlow: MutableStateFlow<Boolean>,
    navTo: (MapState) -> Unit,
) {
    val viewStateValue by viewState.collectAsState()
    val autoPilot by autoPilotFlow.collectAsState()
    // sheetOffset holds the raise in pixels. The drag handler, the tap toggle in DrawSummaryRow
    // and the expandNow effect all move this same instance, so a snapTo or animateTo from one of
    // them cancels any animation that is still running from another.
    val sheetOffset = remember { Animatable(0f) }
    // Until the flow emits, the distance is Double.MAX_VALUE. getDistanceString turns that value
    // into the overflow label with no unit, rather than a number.
    val distance by distanceFlow.collectAsState(Double.MAX_VALUE)
    val expandNow by expandNowFlow.collectAsState()
    val context = LocalContext.current
    // This and the next two values are first guesses in pixels (228 dp and 75 dp). The
    // onSizeChanged callbacks replace them after the first layout.
    var collapsedOffset by remember { mutableFloatStateOf(ViewUtils.dpToPx(context, 228f).toFloat()) }
    var sheetHeight by remember { mutableFloatStateOf(ViewUtils.dpToPx(context, 228f).toFloat()) }
    var actionsHeight by remember { mutableFloatStateOf(ViewUtils.dpToPx(context, 75f).toFloat()) }
    // remember has no key, so this keeps showHintImages from the first composition, and later
    // values passed by the caller are not picked up.
    val hintImagesEnabled by remember { mutableStateOf(showHintImages) }
    val scope = rememberCoroutineScope()
    // dragDelta is the y movement in pixels of the most recent drag event. Its sign decides which
    // way the sheet settles when the drag ends.
    var dragDelta by remember { mutableFloatStateOf(0f) }

    when (val state = viewStateValue) {
        is CacheState.CacheLoaded -> {
            val isFound = state.cache.foundDate != null
            val waypoint = state.waypoint
            // Waypoint mode applies only when a waypoint is set and its position differs from the
            // cache's. A waypoint at the cache's own coordinates falls through to the normal cache
            // sheet.
            if (waypoint != null && waypoint.toLatLng() != state.cache.latLng) {
                // Keyed on state, so each new loaded state snaps the raise to 0 with a zero-length
                // tween and reports that value as the zoom offset.
                LaunchedEffect(state) {
                    sheetOffset.animateTo(0f, tween(durationMillis = 0)) {
                        interact(ZoomOffsetChanged(this.value))
                    }
                }
                // This call runs during composition, so it is sent again on every recomposition of
                // this branch, not only once. It reports that the sheet takes no top inset.
                interact(TopInsetChanged(0f))
                Column {
                    // The offset is zero because in this mode there is no movable sheet for the
                    // strip to follow.
                    DrawCenterOnMeButtonRow(autoPilot, mapTypeFlow, interact, 0.dp)
                    DrawWaypointRow(
                        waypoint = waypoint,
                        distance = distance,
                        distanceStringInfo = getDistanceString(distance, false, metricUnits),
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp))
                            .background(themeColor(AppColors.current.divider))
                            .clickableWithInteraction {}
                    )
                }
            } else {
                // The effect is keyed on Unit, so it runs once while this branch stays composed
                // with expandNow true. It animates the sheet to collapsedOffset, which is its
                // fully raised position.
                if (expandNow) {
                    LaunchedEffect(Unit) {
                        animateSheet(sheetOffset, collapsedOffset) { interact(ZoomOffsetChanged(it)) }
                    }
                }
                // The filtered list is used only to decide whether the hint button is enabled. It
                // is combined with the encoded hint text below.
                val hintImages = SpoilerImageFilter.filter(state.cache.images, hintImagesEnabled)
                // The pixel size of the whole stack (strip plus sheet) is reported to the map as
                // SensorOffsetChanged.
                Column(modifier = Modifier.onSizeChanged { interact(SensorOffsetChanged(it)) }) {
                    // The strip is shifted by the same amount as the sheet, converted from pixels
                    // to dp. For example, at a raise of 0 with collapsedOffset 400 px, both move
                    // down by the dp equivalent of 400 px.
                    DrawCenterOnMeButtonRow(
                        autoPilot,
                        mapTypeFlow,
                        interact,
                        ViewUtils.pxToDp(context, -sheetOffset.value + collapsedOffset).dp
                    )
                    // A new SheetDrag is built on each recomposition, so DrawSummaryRow always
                    // receives the current Animatable and the latest collapsedOffset as its toggle
                    // target.
                    val sheetDrag = SheetDrag(sheetOffset, collapsedOffset)
                    Column(
                        modifier = Modifier
                            .offset { IntOffset(0, (-sheetOffset.value + collapsedOffset).roundToInt()) }
                            .clip(RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp))
                            .onSizeChanged {
                                // Each time the sheet is measured, its height is recorded,
                                // collapsedOffset is recomputed from it and the current
                                // actionsHeight, and the new value is sent as the map's top inset.
                                sheetHeight = it.height.toFloat()
                                collapsedOffset = sheetHeight - actionsHeight
                                interact(TopInsetChanged(collapsedOffset))
                            }
                            .background(themeColor(AppColors.current.divider))
                            .pointerInput(Unit) {
                                // A positive dragAmount means the finger moved down. Subtracting
                                // it lowers the raise, so the sheet follows the finger.
                                detectVerticalDragGestures(
                                    onDragEnd = {
                                        scope.launch {
                                            // Settle open when the last drag moved up, closed otherwise
                                            animateSheet(
                                                sheetOffset,
                                                if (dragDelta < 0) collapsedOffset else 0f
                                            ) { interact(ZoomOffsetChanged(it)) }
                                        }
                                    },
                                    onVerticalDrag = { change, dragAmount ->
                                        dragDelta = change.position.y - change.previousPosition.y
                                        scope.launch {
                                            // The new raise is clamped to the range 0 to
                                            // collapsedOffset. For example, a raise of 100 with a
                                            // dragAmount of -50 (moving up) becomes 150, and a
                                            // raise of 10 with a dragAmount of 30 stops at 0.
                                            sheetOffset.snapTo(
                                                (sheetOffset.value - dragAmount).coerceIn(0f, collapsedOffset)
                                            )
                                            interact(ZoomOffsetChanged(sheetOffset.value))
                                        }
                                    }
                                )
                            }
                    ) {
                        // The details text puts difficulty, terrain and the size label into one
                        // pipe-split string. DrawSummaryRow also builds a spoken version of the
                        // same facts with their labels.
                        DrawSummaryRow(
                            name = state.cache.name,
                            details = stringResource(
                                R.string.dts_pipe_split,
                                state.cache.difficulty,
                                state.cache.terrain,
                                stringResource(state.cache.cacheSize.sizeLabel().labelRes)
                            ),
                            distance = distance,
                            distanceStringInfo = getDistanceString(distance, false, metricUnits),
                            animate = { target ->
                                animateSheet(sheetOffset, target) { interact(ZoomOffsetChanged(it)) }
                            },
                            onMeasureDistanceBox = {
                                actionsHeight = (it.height + ViewUtils.dpToPx(context, 47f)).toFloat()
                                collapsedOffset = sheetHeight - actionsHeight
                                interact(TopInsetChanged(collapsedOffset))
                            },
                            sheetDrag = sheetDrag,
                            cacheData = state.cache
                        )
                        Column {
                            // IntrinsicSize.Max gives the row the height of its tallest button,
                            // and fillMaxSize in each button then stretches all three to that
                            // height.
                            Row(
                                modifier = Modifier
                                    .height(IntrinsicSize.Max)
                                    .fillMaxWidth()
                                    .padding(start = 16.dp, top = 0.5.dp, end = 16.dp)
                            ) {
                                DrawCacheHelpButton(
                                    drawable = painterResource(R.drawable.geocache_size),
                                    text = stringResource(R.string.details),
                                    onClick = { navTo(MapState.DetailsInfo()) }
                                )
                                Spacer(modifier = Modifier.width(12.dp))
                                // The same test, encoded hint text that is not blank or at least
                                // one filtered hint image, sets this button's icon, its label and
                                // whether it is enabled. Any change to the rule has to be made in
                                // all three places.
                                DrawCacheHelpButton(
                                    drawable = painterResource(
                                        if (!state.cache.encodedHints.isNullOrBlank() || hintImages.isNotEmpty()) {
                                            R.drawable.lightbulb
                                        } else {
                                            R.drawable.lightbulb_disabled
                                        }
                                    ),
                                    text = stringResource(
                                        if (!state.cache.encodedHints.isNullOrBlank() || hintImages.isNotEmpty()) {
                                            R.string.hint_v2
                                        } else {
                                            R.string.cache_help_no_hint
                                        }
                                    ),
                                    enabled = !state.cache.encodedHints.isNullOrBlank() || hintImages.isNotEmpty(),
                                    onClick = { navTo(MapState.Hint(state.cache)) }
                                )
                                Spacer(modifier = Modifier.width(12.dp))
                                DrawCacheHelpButton(
                                    drawable = painterResource(R.drawable.logbook),
                                    text = stringResource(R.string.logs),
                                    onClick = { navTo(MapState.Logs()) }
                                )
                            }
                            Spacer(modifier = Modifier.height(4.dp))
                            // A found cache offers writing a note, with a tinted icon. Any other
                            // cache offers logging the find.
                            ComponentButton(
                                ComponentTextButton(
                                    label = if (isFound) R.string.log_write_note else R.string.log_i_found_it,
                                    type = ButtonType.Primary,
                                    iconRes = if (isFound) R.drawable.write_note_monochrome else R.drawable.cache_smiley_find,
                                    iconSide = SideDesignation.Left,
                                    tintIcon = isFound,
                                    interaction = { navTo(if (isFound) MapState.WriteNote else MapState.FoundIt) }
                                ),
                                modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp)
                            )
                            // The "can't find it" button sends BackPressed through interact
                            // instead of navigating with navTo.
                            ComponentButton(
                                ComponentTextButton(
                                    label = R.string.log_cant_find_it,
                                    type = ButtonType.Ghost,
                                    iconRes = R.drawable.smiley_dnf,
                                    iconSide = SideDesignation.Left,
                                    tintIcon = false,
                                    interaction = { interact(BackPressed) }
                                ),
                                modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp)
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }
                }
            }
        }

        is CacheState.Error -> {
            // The error button navigates to BackToDetails, not back to the map.
            ErrorMessage(
                title = stringResource(R.string.error_current_waypoint),
                message = state.message,
                onButtonClick = { navTo(MapState.BackToDetails) }
            )
        }

        is CacheState.Loading -> {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = themeColor(AppColors.current.progress)
            )
        }
    }
}

/**
 * Draws one of the equal-width tiles in the help row. The tile turns to the pressed color while
 * pressedsince no ripple indication is used. A disabled tile is drawn at 40% alpha and ignores
 * clicks.
 */
@Composable
fun RowScope.DrawCacheHelpButton(
    drawable: Painter,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // isPressed comes from the same interactionSource that is passed to clickable, so the
    // background changes while a finger is down.
    val backgroundRes = if (isPressed) {
        AppColors.current.buttonPressed
    } else {
        AppColors.current.divider
    }
    val backgroundColor = themeColor(backgroundRes)
    Box(
        modifier = modifier
            .heightIn(min = 88.dp)
            .alpha(if (enabled) 1f else 0.4f)
            .clickable(interactionSource = interactionSource, indication = null, enabled = enabled) { onClick?.invoke() }
            .border(1.dp, themeColor(AppColors.current.buttonBorder), RoundedCornerShape(8.dp))
            .background(backgroundColor, RoundedCornerShape(8.dp))
            .padding(8.dp)
            .width(0.dp)
            .weight(1f)
            .fillMaxSize()
    ) {
        Column(modifier = Modifier.align(Alignment.Center)) {
            Image(
                painter = drawable,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 4.dp)
                    .size(48.dp)
            )
            Text(
                text = text,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = Style.body
            )
        }
    }
}

/**
 * Draws the sheet header: a "search for" or "travel to" headline, an optional details line and the
 * distance box. When sheetDrag is given, the handle is shown and a tap anywhere on the header
 * toggles the sheet. animate is supplied by the caller, which in DrawCacheInfo runs animateSheet
 * and reports each frame.
 */
@Composable
fun DrawSummaryRow(
    name: String,
    details: String?,
    distance: Double,
    distanceStringInfo: Pair<String, String?>,
    modifier: Modifier = Modifier,
    animate: suspend (Float) -> Unit,
    onMeasureDistanceBox: (IntSize) -> Unit,
    sheetDrag: SheetDrag? = null,
    cacheData: LegacyGeocache,
) {
    val scope = rememberCoroutineScope()
    val difficultyLabel = stringResource(R.string.difficulty)
    val terrainLabel = stringResource(R.string.terrain)
    val sizeName = stringResource(cacheData.cacheSize.sizeLabel().labelRes)
    val sizeLabel = stringResource(R.string.size)
    val distanceLabel = stringResource(R.string.distance)
    // Without a sheetDrag the header is not clickable, so callers that pass none get a plain
    // header with no handle.
    val clickModifier = if (sheetDrag != null) {
        Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) {
            // The toggle runs in this composable's own coroutine scope. From a raise of exactly 0
            // the sheet animates to maxOffset, and from any other raise, including a half-dragged
            // sheet, it goes back to 0.
            scope.launch {
                // Toggle between collapsed and expanded sheet
                animate(if (sheetDrag.animatable.value == 0f) sheetDrag.maxOffset else 0f)
            }
        }
    } else {
        Modifier
    }
    Column(modifier = clickModifier) {
        if (sheetDrag != null) {
            DrawHandle()
        }
        // The caller's modifier is applied to this inner row, not to the clickable outer column.
        Row(modifier = modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp)) {
            Column(
                modifier = Modifier
                    .width(0.dp)
                    .weight(1f)
                    .heightIn(min = 48.dp)
                    .align(Alignment.CenterVertically)
            ) {
                // The headline is chosen from the distance alone through isCloseEnough, with the
                // cache name filled into either string.
                Text(
                    text = stringResource(
                        if (isCloseEnough(distance)) R.string.search_for_blank else R.string.travel_to_blank,
                        name
                    ),
                    modifier = Modifier.padding(bottom = 4.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = Style.headline
                )
                // A null details value leaves out the whole icon and text line.
                if (details != null) {
                    Row {
                        Image(
                            painter = painterResource(R.drawable.statistics_fns),
                            contentDescription = null,
                            modifier = Modifier
                                .height(16.dp)
                                .align(Alignment.CenterVertically)
                                .padding(end = 4.dp)
                        )
                        Text(
                            text = details,
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .semantics {
                                    // The spoken text adds the labels that the pipe-split visible
                                    // text leaves out. A null unit adds an empty string, so an
                                    // overflow distance is read without a unit.
                                    contentDescription =
                                        "$difficultyLabel ${cacheData.difficulty}, $terrainLabel ${cacheData.terrain}, " +
                                            "$sizeLabel $sizeName $distanceLabel ${distanceStringInfo.first} " +
                                            (distanceStringInfo.second ?: "")
                                },
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Style.body
                        )
                    }
                }
            }
            // The distance box's measured size drives actionsHeight in DrawCacheInfo through
            // onMeasureDistanceBox.
            DrawDistUnitsBox(distanceStringInfo, onMeasureDistanceBox)
        }
    }
}

/**
 * Draws a bordered box at least 48 dp square, with the distance value above its unit. The unit
 * line is left out when the unit is null, which getDistancePair returns for the overflow label.
 * The box's children are merged into one accessibility node, and its size is sent to
 * onMeasureDistanceBox, which by default does nothing.
 */
@Composable
private fun DrawDistUnitsBox(pair: Pair<String, String?>, onMeasureDistanceBox: (IntSize) -> Unit = {}) {
    val distance = stringResource(R.string.distance)
    Box(
        modifier = Modifier
            .padding(start = 12.dp)
            .border(
                BorderStroke(1.dp, themeColor(AppColors.current.stroke)),
                RoundedCornerShape(4.dp)
            )
            .sizeIn(minWidth = 48.dp, minHeight = 48.dp)
            .padding(4.dp)
            .onSizeChanged { onMeasureDistanceBox(it) }
            .semantics(mergeDescendants = true) {}
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .semantics { contentDescription = "$distance  ${pair.first} ${pair.second ?: ""}" }
        ) {
            Text(
                text = pair.first,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 3.dp),
                textAlign = TextAlign.Center,
                style = Style.headline
            )
            pair.second?.let {
                Text(
                    text = it,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center,
                    style = Style.body
                )
            }
        }
    }
}

/**
 * Draws the fixed row used while heading to a separate waypoint: the headline, the waypoint's icon
 * and name, and the distance box.
 */
@Composable
fun DrawWaypointRow(
    waypoint: Waypoint,
    distance: Double,
    distanceStringInfo: Pair<String, String?>,
    modifier: Modifier = Modifier,
) {
    // The name falls back from the waypoint name to its description, and then to an empty string
    // when both are null.
    val name = waypoint.name ?: waypoint.description ?: ""
    val icon = waypoint.waypointIcon().iconRes
    Column {
        Row(
            modifier = modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier
                    .width(0.dp)
                    .weight(1f)
                    .heightIn(min = 48.dp)
            ) {
                Text(
                    text = stringResource(
                        if (isCloseEnough(distance)) R.string.you_have_arrived else R.string.travel_to_the_waypoint
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = Style.headline
                )
                Row(modifier = Modifier.padding(top = 4.dp)) {
                    Image(
                        painter = painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier
                            .height(16.dp)
                            .align(Alignment.CenterVertically)
                            .padding(end = 4.dp)
                    )
                    Text(
                        text = name,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = Style.body
                    )
                }
            }
            // No measuring callback is passed here, so in waypoint mode the box's size does not
            // change any sheet inset.
            DrawDistUnitsBox(distanceStringInfo)
        }
    }
}

/**
 * Draws the drag handle: a 64 by 3 dp rounded bar, centered by two spacers that share the leftover
 * width equally.
 */
@Composable
fun DrawHandle() {
    Row(
        modifier = Modifier
            .background(themeColor(AppColors.current.divider))
            .padding(top = 8.dp)
    ) {
        Box(modifier = Modifier.weight(1f))
        Box(
            modifier = Modifier
                .background(themeColor(AppColors.current.handle), RoundedCornerShape(1.5.dp))
                .width(64.dp)
                .height(3.dp)
        )
        Box(modifier = Modifier.weight(1f))
    }
}

/**
 * Draws the top overlay over a gradient 100 dp tall. It shows a flash message while flashText
 * holds one, and otherwise the distance and, when compass data exists, its accuracy. A re-center
 * button is drawn at the bottom only when compass data exists and recenterMap is false.
 */
@Composable
fun DrawNonTraditionalOverlay(
    metricUnits: Boolean,
    compassFlow: Flow<NavigationUiState?>,
    flashText: MutableStateFlow<String?>,
    distance: Flow<Double>,
    useSecondaryButton: Boolean,
    interact: (NavigationInteraction) -> Unit,
) {
    // flash is kept as a State object, not a delegated value, so the content below reads
    // flash.value where it is used.
    val flash = flashText.collectAsState()
    val compass = compassFlow.collectAsState(null)
    val distanceValue by distance.collectAsState(Double.MAX_VALUE)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    endY = 100.dp.asPx(),
                    colors = listOf(
                        themeColor(AppColors.current.overlayGradient),
                        Color.Transparent
                    )
                )
            )
    ) {
        // The long limits are used, so a metric distance switches to the overflow label at 20037
        // km.
        val distanceInfo = getDistanceString(distanceValue, false, metricUnits)
        AnimatedContent(targetState = flash) { state ->
            if (state.value != null) {
                // The effect clears the message after 3000 ms. It is keyed on Unit inside a branch
                // that stays composed, so replacing one message with another does not restart the
                // timer.
                LaunchedEffect(Unit) {
                    // The flash message is shown only briefly
                    delay(3000)
                    flashText.value = null
                }
                Box(
                    modifier = Modifier
                        .height(100.dp)
                        .fillMaxWidth()
                ) {
                    Text(
                        text = flash.value.toString(),
                        modifier = Modifier.align(Alignment.Center),
                        color = themeColor(AppColors.current.overlayText),
                        style = Style.pageTitle.copy(fontWeight = FontWeight.Bold)
                    )
                }
            } else {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = "${distanceInfo.first} ${distanceInfo.second ?: ""}",
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 19.dp),
                        color = themeColor(AppColors.current.overlayText),
                        style = Style.pageTitle.copy(fontSize = 32.sp, fontWeight = FontWeight.Bold)
                    )
                    // Accuracy is formatted through ConversionUtils.formatDistance, separately
                    // from getDistanceString, and placed inside the bracketed format string.
                    val compassValue = compass.value
                    if (compassValue != null) {
                        Text(
                            text = stringResource(
                                R.string.accuracy_format_brackets,
                                ConversionUtils.formatDistance(LocalContext.current, compassValue.accuracy, false)
                            ),
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(top = 2.dp),
                            color = themeColor(AppColors.current.overlayText),
                            style = Style.headline.copy(fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        )
                    }
                }
            }
        }
        // The weighted empty box takes the free height, which pushes the re-center button to the
        // bottom of the overlay.
        Box(modifier = Modifier.weight(1f))
        val compassValue = compass.value
        // The button is hidden while there is no compass data, and also while recenterMap is true.
        if (compassValue != null && !compassValue.recenterMap) {
            Box {
                // With useSecondaryButton set, a plain secondary button with the center_on_me
                // label is drawn. Otherwise the icon pill with the re_center label is drawn. Both
                // send RecenterClicked.
                if (useSecondaryButton) {
                    ComponentButton(
                        ComponentTextButton(
                            label = R.string.center_on_me,
                            type = ButtonType.Secondary,
                            interaction = { interact(RecenterClicked) }
                        ),
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                            .height(48.dp)
                    )
                } else {
                    ComponentButton(
                        ComponentTextButton(
                            label = R.string.re_center,
                            type = ButtonType.PillPrimary,
                            iconRes = R.drawable.center_on_me,
                            interaction = { interact(RecenterClicked) }
                        ),
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                            .height(48.dp)
                    )
                }
            }
        }
    }
}

/**
 * Below limit this returns the formatted value paired with the unit. At or above limit it returns
 * the uppercased overflow string, using the default locale, paired with a null unit.
 */
@Composable
private fun getDistancePair(distance: Double, limit: Int, unit: String): Pair<String, String?> {
    return if (distance < limit) {
        stringResource(R.string.distance_format, distance) to unit
    } else {
        stringResource(R.string.distance_overflow).uppercase(Locale.getDefault()) to null
    }
}

/**
 * Turns a distance in meters into display text and a unit. The limit is compared against the value
 * after it has been scaled to the chosen unit. For metric, 850 m stays in meters and 2500 m
 * becomes 2.5 km. The small-unit branches never overflow, because their values stay below 1000 and
 * 528 while every limit is at least 1000.
 */
@Composable
fun getDistanceString(distance: Double, shortLimit: Boolean, metric: Boolean): Pair<String, String?> {
    if (metric) {
        // The long metric limit is 20037 km, and the short one is 1000 km.
        val limit = if (shortLimit) 1000 else 20037
        return if (distance < 1000.0) {
            getDistancePair(distance, limit, "m")
        } else {
            getDistancePair(distance / 1000, limit, "km")
        }
    }
    // The imperial path converts to feet first. For example, 100 m gives 328.084 ft, which is
    // shown in feet, and 1000 m gives 3280.84 ft, which is shown as about 0.62 mi.
    val feet = 3.28084 * distance
    // The imperial limits are in miles: 12450 for the long limit and 1000 for the short one.
    val limit = if (!shortLimit) 12450 else 1000
    return if (feet < 528.0) {
        getDistancePair(feet, limit, "ft")
    } else {
        getDistancePair(feet / 5280, limit, "mi")
    }
}

/**
 * Animates the sheet raise to target over 250 ms and passes the value of every frame to onUpdate.
 * It suspends until the animation ends, and it is cut short if another snapTo or animateTo on the
 * same Animatable starts first.
 */
suspend fun animateSheet(
    animatable: Animatable<Float, AnimationVector1D>,
    target: Float,
    onUpdate: (Float) -> Unit,
) {
    animatable.animateTo(target, tween(durationMillis = 250)) {
        onUpdate(value)
    }
}

/**
 * Starts the sheet's exit slide, waits 250 ms to match that slide's duration, and only then sends
 * GoBack, so the sheet is off screen before the action runs.
 */
private suspend fun goBack(
    visibleState: MutableTransitionState<Boolean>,
    onAction: (DNFBottomSheetAction) -> Unit,
) {
    visibleState.targetState = false
    delay(250)
    onAction(DNFBottomSheetAction.GoBack)
}

/**
 * Draws a view for each destinationState value. Hint gives a modal, DnfAdditionalHelp gives a
 * scrimmed bottom sheet of help rows with a tips panel that slides in from the right, and Photos
 * gives an image viewer. All the other states draw nothing here.
 */
@Composable
fun DrawDNFBottomSheet(vm: NavigationViewModel, interaction: (DNFBottomSheetAction) -> Unit) {
    val sheetState by vm.destinationState.collectAsState()
    val scope = rememberCoroutineScope()
    // The remembered value is always true, so the effect key below is always false, and that
    // effect runs once each time the DnfAdditionalHelp branch enters composition.
    val firstComposition = remember { true }
    var showScrim by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    when (val value = sheetState) {
        is MapState.Hint -> {
            // A cache without hints shows the no-hint text.
            val hint = value.geocache.encodedHints ?: ""
            val title = stringResource(R.string.hint)
            ModalComponent(
                titleText = title,
                hintText = hint,
                onSelectDismiss = { vm.setDestination(value.priorState ?: MapState.Idle) }
            )
        }

        is MapState.DnfAdditionalHelp -> {
            // Visibility starts false and is set to true in the effect below, so the sheet slides
            // in rather than appearing already in place.
            val visibleState = remember { MutableTransitionState(false) }
            LaunchedEffect(!firstComposition) {
                visibleState.targetState = true
                showScrim = true
            }
            val clearColor = themeColor(AppColors.current.clear)
            val scrimColor = themeColor(AppColors.current.scrim).copy(alpha = 0.5f)
            // The scrim fades between the clear color and the scrim color at 50% alpha over 150
            // ms.
            val backgroundColor by animateColorAsState(
                targetValue = if (showScrim) scrimColor else clearColor,
                animationSpec = tween(durationMillis = 150, easing = LinearEasing),
                label = ""
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor)
                    .clickable(interactionSource = interactionSource, indication = null) {
                        // The scrim starts its 150 ms fade at once, while goBack runs the 250 ms
                        // slide before sending GoBack.
                        showScrim = false
                        scope.launch { goBack(visibleState, interaction) }
                    }
            ) {
                Spacer(modifier = Modifier.weight(1f))
                AnimatedVisibility(
                    visibleState = visibleState,
                    enter = slideIn(tween(durationMillis = 250, easing = FastOutSlowInEasing)) {
                        // The sheet enters and exits by sliding from its own height below its
                        // resting place, at the bottom of the screen.
                        IntOffset(0, it.height)
                    },
                    exit = slideOut(tween(durationMillis = 250, easing = FastOutSlowInEasing)) {
                        IntOffset(0, it.height)
                    }
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp))
                            .background(themeColor(AppColors.current.divider))
                    ) {
                        Spacer(modifier = Modifier.height(16.dp))
                        SettingsRow(
                            leftGraphicEnabled = painterResource(R.drawable.play_tip),
                            titleText = stringResource(R.string.quick_find_guide),
                            rightControlIcon = painterResource(R.drawable.open_webpage),
                            onClick = { interaction(DNFBottomSheetAction.GoToQuickGuide) },
                            leftGraphicDisabled = null, highlight = false, hide = false
                        )
                        SettingsRow(
                            leftGraphicEnabled = painterResource(R.drawable.lightbulb_tip),
                            titleText = stringResource(R.string.tips_for_finding_a_cache),
                            rightControlIcon = painterResource(R.drawable.chevron_row),
                            onClick = { interaction(DNFBottomSheetAction.GoToTenSearchingTips) },
                            leftGraphicDisabled = null, highlight = false, hide = false
                        )
                        SettingsRow(
                            leftGraphicEnabled = painterResource(R.drawable.message_tip),
                            titleText = stringResource(R.string.message_cache_owner),
                            rightControlIcon = painterResource(R.drawable.chevron_row),
                            onClick = { interaction(DNFBottomSheetAction.MessageCacheOwner) },
                            leftGraphicDisabled = null, highlight = false, hide = false
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        ComponentButton(
                            ComponentTextButton(
                                label = R.string.log_a_dnf,
                                interaction = { interaction(DNFBottomSheetAction.LogDNF) }
                            ),
                            modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp)
                        )
                        // Back clears the scrim and runs the same goBack sequence as a tap on the
                        // scrim.
                        ComponentButton(
                            ComponentTextButton(
                                label = R.string.back,
                                type = ButtonType.Ghost,
                                interaction = {
                                    scope.launch {
                                        showScrim = false
                                        goBack(visibleState, interaction)
                                    }
                                }
                            ),
                            modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp)
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
            val detailsVisible = remember { MutableTransitionState(false) }
            // This is reassigned on every composition, so the tips panel follows value.showValvoRio
            // and slides in from the right edge by its full width.
            detailsVisible.targetState = value.showValvoRio
            AnimatedVisibility(
                visibleState = detailsVisible,
                enter = slideIn(tween(durationMillis = 250, easing = FastOutSlowInEasing)) {
                    IntOffset(it.width, 0)
                },
                exit = slideOut(tween(durationMillis = 250, easing = FastOutSlowInEasing)) {
                    IntOffset(it.width, 0)
                }
            ) {
                // The tips panel is a Scaffold, and DnfSheetContent receives the padding left
                // after the tips header.
                Scaffold(
                    topBar = { DnfTipsHeaderContent(vm).drawTipsHeader() }
                ) { padding ->
                    DnfSheetContent(value, vm, padding)
                }
            }
        }

        // These states draw no overlay from this composable.
        MapState.BackToDetails,
        is MapState.DetailsInfo,
        MapState.Idle,
        MapState.FoundIt,
        is MapState.Logs,
        MapState.Dnf,
        MapState.WriteNote -> Unit

        is MapState.Photos -> {
            val images = value.imageInfos
            // The geocache code is converted through the view model's converter before it is
            // passed to the viewer. Leaving the viewer returns to the Hint destination for the
            // same geocache.
            val geocacheId = vm.geocacheCodeConverter.convert(value.geocache.code)
            ImageViewer(
                images = images,
                gcCode = geocacheId,
                onBackPressed = { vm.setDestination(MapState.Hint(value.geocache)) }
            )
        }
    }
}
