/*
 * Collects two flows from the view model, the cache's load state and the requested dialog, and
 * renders them independently, so a dialog can appear whatever the load state is. Once the cache
 * has loaded, the list holds twelve items in a fixed order, each built by an item object whose
 * Content is drawn with that object as receiver. The row composables below turn fields of the
 * cache into CacheDetailsRow entries and report each tap as a GeocacheDetailsAction through
 * onAction.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.geocache.toLabel
import app.icons.sizeLabel
import app.map.pins.MapPin
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.types.LegacyGeocache
import androidx.compose.material3.MaterialTheme
import com.pridetix.geocaching.intro.ui.componentlibrary.CacheDetailsRow
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentState
import com.welviro.commons.log.GeocacheLogType

/**
 * The details screen: the loaded cache's rows, and the dialog the view model asks for.
 */
@Composable
fun geocacheDetailsScreen(model: GeocacheDetailsViewModel, onAction: (GeocacheDetailsAction) -> Unit) {
    // Both flows are collected here, so each new value recomposes the screen.
    val state by model.state.collectAsState()
    val dialog by model.actionStateFlow.collectAsState()
    when (val loaded = state) {
        // Loading shows a spinner and Error a generic message; neither draws any row.
        LoadState.Loading -> CircularProgressIndicator(Modifier.padding(16.dp))
        LoadState.Error -> Text(stringResource(R.string.error_generic), Modifier.padding(16.dp))
        is LoadState.Loaded -> {
            val geocache = loaded.cache
            // Each item is its own lazy list entry and is built only when it scrolls into view.
            LazyColumn {
                item { with(TitleCardItem(geocache, model, onAction)) { Content() } }
                item { with(DifficultyItem(geocache, onAction)) { Content() } }
                item { with(ActionBannerItem(geocache, model, onAction)) { Content() } }
                item { with(OwnerCardItem(geocache, model, onAction)) { Content() } }
                item { with(LinksItem(geocache, model, onAction)) { Content() } }
                item { with(HintItem(geocache, model, onAction)) { Content() } }
                item { with(CacheDescriptionItem(geocache, onAction)) { Content() } }
                item { with(MapSliverItem(geocache, model, onAction)) { Content() } }
                item { with(FirstItemContent(geocache, onAction)) { Content() } }
                item { with(SecondItemContent(geocache, onAction)) { Content() } }
                item { with(ThirdItemContent(geocache, onAction)) { Content() } }
                item { with(PastLogsItem(geocache, model, onAction)) { Content() } }
            }
        }
    }
    // Dismissing the picker clears the requested action in the view model; picking a type sends
    // LogCache with the cache held by the dialog state. Any other dialog state draws nothing.
    when (val shown = dialog) {
        is CacheDialogState.LogTypePicker -> Dialog(onDismissRequest = model::clearAction) {
            Surface {
                GeocacheDetailsHeaderContent(shown, { onAction(GeocacheDetailsAction.LogCache(shown.cache, it)) }, model).renderHeader()
            }
        }
        is CacheDialogState.Hint -> GeocacheHintContent(shown, model).renderHint()
        else -> Unit
    }
}

/**
 * Shows the cache name in the theme's large title style, with its code below.
 */
@Composable
internal fun titleCard(geocache: LegacyGeocache, model: GeocacheDetailsViewModel, onAction: (GeocacheDetailsAction) -> Unit) {
    Column(Modifier.padding(16.dp)) {
        Text(geocache.name, style = MaterialTheme.typography.titleLarge)
        Text(geocache.code)
    }
}

/**
 * The title joins difficulty and terrain with a middle dot, and the size line maps the cache size
 * to a label resource. A tap raises Dts with the whole cache.
 */
@Composable
internal fun difficultyTerrainSize(geocache: LegacyGeocache, onAction: (GeocacheDetailsAction) -> Unit) {
    CacheDetailsRow(
        title = "${stringResource(R.string.difficulty)} ${geocache.difficulty} · ${stringResource(R.string.terrain)} ${geocache.terrain}",
        desc = "${stringResource(R.string.size)}: ${stringResource(geocache.getCacheSize().sizeLabel().labelRes)}",
        displayIcon = painterResource(R.drawable.cache_details_info),
        componentState = ComponentState.Default,
        onClick = { onAction(GeocacheDetailsAction.Dts(geocache)) }
    )
}

/**
 * The log and navigate actions; an unpublished hide offers submitting it for review instead of
 * navigating.
 */
@Composable
internal fun actionBanner(
    geocache: LegacyGeocache,
    isHintsEnabled: Boolean,
    isSurveyEnabled: Boolean,
    onAction: (GeocacheDetailsAction) -> Unit
) {
    // The Log row raises LogTypes rather than logging directly, which leaves the choice of type to
    // the handler.
    CacheDetailsRow(stringResource(R.string.log), "", painterResource(R.drawable.cache_details_activity), ComponentState.Default) {
        onAction(GeocacheDetailsAction.LogTypes(geocache))
    }
    // The Navigate row raises NavigateButton with the whole cache.
    CacheDetailsRow(stringResource(R.string.navigate), "", painterResource(R.drawable.car_driving_directions), ComponentState.Default) {
        onAction(GeocacheDetailsAction.NavigateButton(geocache))
    }
}

@Composable
internal fun ownerCard(geocache: LegacyGeocache, isOwn: Boolean, onAction: (GeocacheDetailsAction) -> Unit) {
    val owner = geocache.owner
    // A missing username or public guid becomes an empty string, both in the row and in the
    // Profile action.
    CacheDetailsRow(stringResource(R.string.owner), owner.username.orEmpty(), null, ComponentState.Default) {
        onAction(GeocacheDetailsAction.Profile(geocache, owner.username.orEmpty(), owner.publicGuid.orEmpty()))
    }
    // Only someone else's cache gets a message-owner row.
    if (!isOwn) {
        CacheDetailsRow(stringResource(R.string.message_owner), "", null, ComponentState.Default) {
            onAction(GeocacheDetailsAction.MessageOwner(geocache))
        }
    }
}

@Composable
internal fun linksRow(geocache: LegacyGeocache, userGuid: String?, onAction: (GeocacheDetailsAction) -> Unit) {
    // Five rows in a fixed order; Share and Open in browser pass only the cache code, and the rest
    // pass the whole cache.
    CacheDetailsRow(stringResource(R.string.attributes), "", null, ComponentState.Default) {
        onAction(GeocacheDetailsAction.Attributes(geocache))
    }
    CacheDetailsRow(stringResource(R.string.geocache_note), "", null, ComponentState.Default) {
        onAction(GeocacheDetailsAction.Note(geocache))
    }
    CacheDetailsRow(stringResource(R.string.add_to_list), "", null, ComponentState.Default) {
        onAction(GeocacheDetailsAction.AddToList(geocache))
    }
    CacheDetailsRow(stringResource(R.string.share_cache), "", null, ComponentState.Default) {
        onAction(GeocacheDetailsAction.Share(geocache.code))
    }
    CacheDetailsRow(stringResource(R.string.open_in_browser), "", null, ComponentState.Default) {
        onAction(GeocacheDetailsAction.OpenBrowser(geocache.code))
    }
}

@Composable
internal fun hintMessage(encodedHints: String?, geocache: LegacyGeocache, userGuid: String?, onAction: (GeocacheDetailsAction) -> Unit) {
    // The hint row appears only for non-null, non-empty encoded hints, and each tap sends
    // ShowHints(true), so this row never collapses the hint.
    if (!encodedHints.isNullOrEmpty()) {
        CacheDetailsRow(stringResource(R.string.hint), "", null, ComponentState.Default) {
            onAction(GeocacheDetailsAction.ShowHints(true))
        }
    }
}

@Composable
internal fun photosRow(geocache: LegacyGeocache, onAction: (GeocacheDetailsAction) -> Unit) {
    // The count is the number of images on the loaded cache.
    CacheDetailsRow(stringResource(R.string.photos_from_logs), geocache.images.size.toString(), painterResource(R.drawable.cache_details_photos), ComponentState.Default) {
        onAction(GeocacheDetailsAction.Gallery(geocache))
    }
}

@Composable
internal fun trackablesRow(geocache: LegacyGeocache, onAction: (GeocacheDetailsAction) -> Unit) {
    // The count is the cache's trackableCount.
    CacheDetailsRow(stringResource(R.string.trackables), geocache.trackableCount.toString(), painterResource(R.drawable.cache_details_trackable), ComponentState.Default) {
        onAction(GeocacheDetailsAction.Trackables(geocache))
    }
}

@Composable
internal fun waypointsRow(hasWaypoints: Boolean, geocache: LegacyGeocache, onAction: (GeocacheDetailsAction) -> Unit) {
    // Without waypoints, no row is drawn at all.
    if (hasWaypoints) {
        CacheDetailsRow(stringResource(R.string.waypoints), "", painterResource(R.drawable.cache_details_waypoints), ComponentState.Default) {
            onAction(GeocacheDetailsAction.Waypoints(geocache))
        }
    }
}

@Composable
internal fun pastLogsRow(geocache: LegacyGeocache, isRemoteConfigEnabled: Boolean, onAction: (GeocacheDetailsAction) -> Unit) {
    // The count is the size of the cache's loaded log list; a tap raises Logs.
    CacheDetailsRow(stringResource(R.string.logs), geocache.geocacheLogs.size.toString(), null, ComponentState.Default) {
        onAction(GeocacheDetailsAction.Logs(geocache))
    }
}

@Composable
internal fun mapSliver(mapPin: MapPin, onClick: () -> Unit) {
    // Shows the pin's coordinates to five decimals, so 47.6062095 becomes 47.60621. format uses
    // the default locale, so the decimal separator follows it. The tap is passed straight to
    // onClick.
    CacheDetailsRow(stringResource(R.string.view_on_map), "%.5f, %.5f".format(mapPin.location.latitude, mapPin.location.longitude), null, ComponentState.Default, onClick)
}

/** The log types the view model offers for the cache; a tap on one picks it. */
@Composable
internal fun drawLogTypePicker(state: CacheDialogState.LogTypePicker, onSelected: (GeocacheLogType) -> Unit) {
    // Draws one tappable label per offered log type, in the order the state lists them; each tap
    // passes its type to onSelected.
    Column {
        state.logTypes.forEach { type ->
            Text(type.toLabel(), Modifier.clickable { onSelected(type) }.padding(16.dp))
        }
    }
}
