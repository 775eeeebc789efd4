/*
 * Shows a geocache's waypoints as a Compose screen with two tabs: waypoints from the cache owner
 * and waypoints the user added. It also shows a confirmation dialog for deleting a waypoint. Every
 * input arrives as a flow and is collected into Compose State. Every user action leaves only as a
 * GeocacheDetailsDialogEvent passed to onEvent, so the tab, the dialog and the list change only
 * when the caller's flows emit new values. The cache state picks a loading, error or loaded body.
 * Each tab keeps its own scroll state.
 */
package app.fragments.injectors

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocachedetails.AddWaypoint
import com.pridetix.geocaching.intro.geocachedetails.CacheState
import com.pridetix.geocaching.intro.geocachedetails.ChangeWaypointTab
import com.pridetix.geocaching.intro.geocachedetails.ConfirmDialog
import com.pridetix.geocaching.intro.geocachedetails.DismissDialog
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsDialogEvent
import com.pridetix.geocaching.intro.geocachedetails.NavigateBack
import com.pridetix.geocaching.intro.geocachedetails.WaypointAction
import com.pridetix.geocaching.intro.geocachedetails.WaypointTab
import com.pridetix.geocaching.intro.geocachedetails.formatWaypointKey
import com.pridetix.geocaching.intro.profile.EmptyElements
import com.pridetix.geocaching.intro.profile.FullScreenEmpty
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.ui.componentlibrary.BannerType
import com.pridetix.geocaching.intro.ui.componentlibrary.InfoBanner
import com.pridetix.geocaching.intro.ui.componentlibrary.WaypointRow
import com.pridetix.geocaching.intro.ui.componentlibrary.TabGroup
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.Material3BackTopBar
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.invoke
import com.pridetix.geocaching.intro.ui.compose.confirmDialogContent
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.fullScreenError
import com.pridetix.geocaching.intro.util.rippleClickable
import app.geocode.GeocacheCodeConverter
import app.icons.legacyEventIcon
import app.prefs.UserMapPrefs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Public entry point. It hands the same flows and callback, in the same order, to WaypointsScreen.
 */
@Composable
fun showWaypointsScreen(
    state: StateFlow<CacheState>,
    dialogState: StateFlow<WaypointAction>,
    waypointKeys: StateFlow<List<String>>,
    currentLatLng: Flow<LatLng?>,
    waypointsTab: StateFlow<WaypointTab>,
    onEvent: (GeocacheDetailsDialogEvent) -> Unit
) {
    WaypointsScreen(
        state,
        dialogState,
        waypointKeys,
        currentLatLng,
        waypointsTab,
        onEvent
    )
}

@Composable
private fun WaypointsScreen(
    stateFlow: StateFlow<CacheState>,
    dialogStateFlow: StateFlow<WaypointAction>,
    waypointKeysStateFlow: StateFlow<List<String>>,
    latLngFlow: Flow<LatLng?>,
    tabFlow: StateFlow<WaypointTab>,
    onEvent: (GeocacheDetailsDialogEvent) -> Unit
) {
    // The tab is collected here, outside the Scaffold, so the tab bar and the choice of scroll
    // state below read the same value in one composition.
    val tabState = tabFlow.collectAsState()
    // There is one remembered LazyListState per tab, so switching tabs does not reset the scroll
    // position of the other tab.
    val listState = rememberLazyListState()
    val secondaryListState = rememberLazyListState()
    // Collected at the top level because the dialog block after the Scaffold runs whatever the
    // cache state is, so a pending delete dialog shows even while loading or in error.
    val state = dialogStateFlow.collectAsState()
    Scaffold(
        topBar = {
            Material3BackTopBar(
                title = stringResource(R.string.waypoints),
                onBackPress = { onEvent(NavigateBack) }
            ) {
                // The add icon in the top bar sends AddWaypoint and does nothing else here.
                Icon(
                    painter = painterResource(id = R.drawable.add),
                    modifier = Modifier
                        .padding(end = 14.dp)
                        .rippleClickable { onEvent(AddWaypoint) },
                    contentDescription = stringResource(id = R.string.add_a_waypoint),
                    tint = asColor(AppTheme.colors().accent())
                )
            }
        },
        containerColor = asColor(AppTheme.colors().background())
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
        ) {
            val reactiveCacheState = stateFlow.collectAsState()
            val waypointKeys = waypointKeysStateFlow.collectAsState()
            // Until the location flow emits, rows get UserMapPrefs.defaultLocation as the current
            // position. A later null emission is passed through to the rows as null.
            val latLngState = latLngFlow.collectAsState(initial = UserMapPrefs.defaultLocation)
            val context = LocalContext.current
            // The loading and error states replace the whole body, tabs included, so the tab bar
            // exists only once the cache has loaded.
            when (val state = reactiveCacheState.value) {
                is CacheState.LoadingState -> fullScreenCircularLoading()
                is CacheState.ErrorState -> fullScreenError()
                is CacheState.LoadedState -> {
                    // The selected index comes from the tab value. A tap only sends
                    // ChangeWaypointTab(index), so the highlight moves only after tabFlow emits
                    // the new tab. The lambda is remembered on onEvent so TabGroup gets the same
                    // instance across recompositions.
                    TabGroup(
                        tabs = listOf(
                            stringResource(R.string.owner),
                            stringResource(R.string.you)
                        ),
                        selectedIndex = tabState.value.index,
                        onTabSelected = remember(onEvent) { { index ->
                            onEvent(ChangeWaypointTab(index))
                        } }
                    )
                    // Picks the scroll state that belongs to the visible tab, so each tab's list
                    // reopens where it was left.
                    val listS = when (tabState.value) {
                        WaypointTab.OWNER -> listState
                        WaypointTab.USER -> secondaryListState
                    }
                    drawWaypointsScreen(
                        state, onEvent, context, latLngState, waypointKeys, tabState.value, listS
                    )
                }
            }
        }
    }

    val dialogState = currentDialogState(state)
    // The dialog is driven only by dialogStateFlow. Nothing here clears it, so it stays until the
    // caller emits a different WaypointAction.
    when (dialogState) {
        // DismissWaypoint means no dialog is on screen.
        WaypointAction.DismissWaypoint -> {/* no-op */
        }

        is WaypointAction.SelectWaypoint -> {
            // A back press or outside tap only reports DismissDialog. The dialog closes when the
            // state flow moves back to DismissWaypoint.
            Dialog(onDismissRequest = remember(onEvent) {
                {
                    onDismissDialog(
                        onEvent
                    )
                }
            }) {
                // onConfirm is keyed on dialogState as well as onEvent. When a different waypoint
                // is selected, the lambda is rebuilt, so ConfirmDialog carries the newly selected
                // waypoint instead of a previously captured one.
                confirmDialogContent(
                    title = stringResource(R.string.delete_waypoint_question),
                    body = stringResource(R.string.action_cannot_undone),
                    onDismiss = remember(onEvent) { { onDismissDialog(onEvent) } },
                    dismissButtonText = stringResource(R.string.cancel),
                    onConfirm = remember(
                        onEvent,
                        dialogState
                    ) { { onEvent(ConfirmDialog(dialogState.waypoint)) } },
                    confirmButtonText = stringResource(R.string.delete_waypoint_affirm)
                )
            }
        }
    }
}

/**
 * Reads the current dialog action from the State, so this composition observes changes to it.
 */
private fun currentDialogState(state: State<WaypointAction>) = state.value

private fun onDismissDialog(onEvent: (GeocacheDetailsDialogEvent) -> Unit) {
    // The dismiss is sent as the DismissDialog.INSTANCE object.
    onEvent(DismissDialog.INSTANCE)
}

@Composable
private fun drawWaypointsScreen(
    cacheState: CacheState.LoadedState,
    onEvent: (GeocacheDetailsDialogEvent) -> Unit,
    context: Context,
    latLngState: State<LatLng?>,
    waypointKeys: State<List<String>>,
    tab: WaypointTab,
    listState: LazyListState
) {
    val cache = cacheState.cache
    // The owner tab shows additionalWaypoints. The user tab shows userWaypoints. The list type for
    // each comes from the cache model.
    val waypoints = when (tab) {
        WaypointTab.OWNER -> cache.additionalWaypoints
        WaypointTab.USER -> cache.userWaypoints
    }
    // With no waypoints in the selected tab, there is no list. Instead the privacy banner and an
    // empty-state view are shown in a plain Column.
    if (waypoints.isEmpty()) {
        Column {
            // The owner is detected by comparing publicGuid values. Only the owner gets the extra
            // subtext, which embeds the cache code after conversion by GeocacheCodeConverter.
            if (cache.owner.publicGuid == cacheState.user.publicGuid) {
                val message = stringResource(
                    R.string.hide_edit_link,
                    GeocacheCodeConverter().convert(cache.code)
                )
                val hide = stringResource(R.string.changes_are_private_owner)
                InfoBanner(
                    bannerType = BannerType.Info,
                    isVisible = true,
                    message = hide,
                    subText = message,
                    showClose = false,
                    onClose = null
                )
            } else {
                InfoBanner(
                    bannerType = BannerType.Info,
                    isVisible = true,
                    message = stringResource(R.string.changes_are_private),
                    subText = null,
                    showClose = false,
                    onClose = null
                )
            }
            // The empty view's primary action sends AddWaypoint, the same event as the top-bar
            // icon.
            FullScreenEmpty(
                elements = EmptyElements.WAYPOINTS,
                onPrimaryClick = remember(onEvent) { { onAddWaypoint(onEvent) } }
            )
        }
    } else {
        // The content lambda is remembered on its inputs. waypointKeys and latLngState are passed
        // as State holders, so the key does not change when their values change. The rows still
        // update because they read .value inside their own item content.
        LazyColumn(
            state = listState,
            content = remember(
                cacheState,
                tab,
                waypoints,
                waypointKeys,
                context,
                latLngState,
                onEvent
            ) {
                {
                    populateWaypointList(
                        cacheState,
                        tab,
                        waypoints,
                        waypointKeys,
                        context,
                        latLngState,
                        onEvent
                    )
                }

            }
        )

    }
}

private fun onAddWaypoint(onEvent: (GeocacheDetailsDialogEvent) -> Unit) {
    onEvent(AddWaypoint)
}

/**
 * The opt-in is needed for stickyHeader. This builds the list in a fixed order: a pinned privacy
 * banner, a count header, then one row per waypoint.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.populateWaypointList(
    cacheState: CacheState.LoadedState,
    tab: WaypointTab,
    waypoints: ArrayList<Waypoint>,
    waypointKeys: State<List<String>>,
    context: Context,
    latLongState: State<LatLng?>,
    onEvent: (GeocacheDetailsDialogEvent) -> Unit
) {
    val cache = cacheState.cache
    // The banner stays pinned at the top while the waypoints scroll beneath it. Its owner and
    // non-owner variants match the banner in the empty-state branch.
    stickyHeader {
        if (cache.owner.publicGuid == cacheState.user.publicGuid) {
            val message = stringResource(
                R.string.hide_edit_link,
                GeocacheCodeConverter().convert(cache.code)
            )
            val hide = stringResource(R.string.changes_are_private_owner)
            InfoBanner(
                bannerType = BannerType.Info,
                isVisible = true,
                message = hide,
                subText = message,
                showClose = false,
                onClose = null
            )
        } else {
            InfoBanner(
                bannerType = BannerType.Info,
                isVisible = true,
                message = stringResource(R.string.changes_are_private),
                subText = null,
                showClose = false,
                onClose = null
            )
        }
    }
    when (tab) {
        WaypointTab.OWNER -> {
            item {
                // The size is passed twice: once to choose the plural form and once as the number
                // put into the text. For example, 1 waypoint selects the singular form.
                drawListHeader(
                    mainText = pluralStringResource(
                        R.plurals.this_cache_has_waypoints,
                        waypoints.size,
                        waypoints.size
                    ),
                    subText = null
                )
            }

            items(waypoints.size) { index ->
                val waypoint = waypoints[index]
                // The icon depends only on the cache, the owner check and the lock flag, so every
                // owner-tab row gets the same icon.
                val icon = cache.legacyEventIcon(
                    cacheState.user.publicGuid == cache.owner.publicGuid,
                    cache.isLocked
                )
                val waypointKeysList = waypointKeys.value
                // A row shows a memo marker when the formatted key of its waypoint appears in the
                // current key list.
                val hasMemo = waypointKeysList.contains(formatWaypointKey(waypoint))
                // A partially hidden waypoint is clickable only if at least one coordinate is
                // non-zero. For example, (0.0, 0.0) is not clickable but (0.0, 12.5) is. All other
                // waypoints are clickable.
                val isClickable = when {
                    waypoint.isPartiallyHidden -> waypoint.latitude != 0.0 || waypoint.longitude != 0.0
                    waypoint.isCacheCoordinate -> true
                    else -> true
                }
                // Owner-tab rows can be deleted when they are partially hidden, or when they are
                // the cache coordinate of a MYSTERY or MULTI cache. Any other owner waypoint
                // cannot be deleted.
                val isDeletable = waypoint.isPartiallyHidden ||
                        (waypoint.isCacheCoordinate && (cache.getCacheType() == CacheType.MYSTERY || cache.getCacheType() == CacheType.MULTI))
                // A partially hidden waypoint shows the placeholder under the same non-zero
                // coordinate test as clickability. A cache coordinate follows isPlaceholderType.
                // Any other waypoint shows none.
                val showPlaceHolder = when {
                    waypoint.isPartiallyHidden -> waypoint.latitude != 0.0 || waypoint.longitude != 0.0
                    waypoint.isCacheCoordinate -> waypoint.isPlaceholderType
                    else -> false
                }
                // Distance is hidden only for a partially hidden waypoint at exactly (0.0, 0.0).
                val distanceVisibility = !waypoint.isPartiallyHidden ||
                        (waypoint.latitude != 0.0 || waypoint.longitude != 0.0)
                WaypointRow(
                    waypoint = waypoint,
                    icon = icon,
                    context = context,
                    currentLatLng = latLongState,
                    hasMemo = hasMemo,
                    isClickable = isClickable,
                    isDeletable = isDeletable,
                    showPlaceholder = showPlaceHolder,
                    distanceVisibility = distanceVisibility,
                    showDivider = index != waypoints.size - 1,
                    onEvent = remember(onEvent) { { event -> onEvent(event) } }
                )
            }

        }

        // User-added waypoints get no icon, and every flag is true: each row is clickable,
        // deletable, shows the placeholder and shows distance.
        WaypointTab.USER -> {
            item {
                drawListHeader(
                    mainText = pluralStringResource(
                        R.plurals.you_have_added_waypoints_plural,
                        waypoints.size,
                        waypoints.size
                    ),
                    subText = null
                )
            }
            // The memo check is the same as in the owner tab. It is the only per-row value
            // computed for user waypoints.
            items(waypoints.size) { index ->
                val waypoint = waypoints[index]
                val waypointKeysList = waypointKeys.value
                val hasMemo = waypointKeysList.contains(formatWaypointKey(waypoint))
                WaypointRow(
                    waypoint = waypoint,
                    context = context,
                    currentLatLng = latLongState,
                    hasMemo = hasMemo,
                    isClickable = true,
                    isDeletable = true,
                    showPlaceholder = true,
                    distanceVisibility = true,
                    showDivider = index != waypoints.size - 1,
                    onEvent = remember(onEvent) { { event -> onEvent(event) } }
                )
            }
        }
    }
}

/**
 * Draws one or two lines of centered footnote text. The secondary-color line appears only when
 * subText is not null, and both calls in this document pass null.
 */
@Composable
fun drawListHeader(mainText: String, subText: String? = null) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            mainText,
            color = asColor(AppTheme.colors().primaryText()),
            style = Style.footnote
        )
        if (subText != null) {
            Text(
                subText,
                color = asColor(AppTheme.colors().secondaryText()),
                style = Style.footnote
            )
        }
    }
}
