/*
 * Builds the logs screen from flows the caller supplies. The tab list decides which paging flow is
 * collected, the deletion state flow drives a progress bar, an error dialog or a toast, and every
 * user action leaves as a LogInteraction through dispatchInteraction. Only the tab index and the
 * refresh flag are held here. The screen never writes deleteStateFlow itself; dismissing a dialog
 * or toast only dispatches Dismiss.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import android.text.format.DateFormat
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawActivityLogsRow
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import com.welviro.commons.log.GeocacheLogType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The activity logs screen of one geocache: tabs for all logs, friends' logs, the user's own logs and,
 * once the owner's name is known, the owner's logs. Pull to refresh reloads the shown tab; the user's
 * own logs can be deleted, and the deletion's state ([deleteStateFlow]) shows as progress, an error
 * dialog or a toast. With [isExperimentalEnabled] the log photos ([favoriteLogs]) lead the list.
 */
@Composable
fun showActivityScreen(
    allLogs: Flow<PagingData<GeocacheLogEntity>>,
    friendLogs: Flow<PagingData<GeocacheLogEntity>>,
    mineLogs: Flow<PagingData<GeocacheLogEntity>>,
    ownerLogs: Flow<PagingData<GeocacheLogEntity>>,
    currentUserId: String?,
    deleteStateFlow: MutableStateFlow<LogUiState>,
    isOwnerFlow: Flow<Boolean>,
    currentUserName: String?,
    isExperimentalEnabled: Boolean,
    ownerName: String?,
    favoriteLogs: Flow<PagingData<ImageInfo>>,
    dispatchInteraction: (LogInteraction) -> Unit,
) {
    val context = LocalContext.current
    // Holds the tapped tab's position; it survives recomposition and starts on the all-logs tab.
    val selectedTab = remember { mutableIntStateOf(0) }
    // Drives the swipe indicator; it is handed to refreshWithDelay together with the shown tab's
    // items.
    val refreshing = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Until isOwnerFlow emits, the viewer is treated as not the owner.
    val isOwner by isOwnerFlow.collectAsState(false)
    val deleteState by deleteStateFlow.collectAsState()

    // The tabs are rebuilt on each composition in a fixed order, so indexes 0 to 2 are always all,
    // friends and you.
    val tabs = buildList {
        add(stringResource(R.string.all) to allLogs)
        add(stringResource(R.string.friends) to friendLogs)
        add(stringResource(R.string.you) to mineLogs)
        // The owner's tab comes once the owner is known, and not for the owner viewing an unpublished hide.
        if (ownerName != null && !isOwner) add(ownerName to ownerLogs)
    }
    // Keeps the selected index inside the current tab list. For example, with the owner tab
    // selected at index 3, isOwner turning true shrinks the list to three tabs, lastIndex becomes
    // 2, and the You tab is shown.
    val tabIndex = selectedTab.intValue.coerceIn(0, tabs.lastIndex)
    // Only the shown tab's flow is collected; switching tabs collects another one.
    val items = tabs[tabIndex].second.collectAsLazyPagingItems()
    // The photo flow is collected whether or not the experimental flag is on.
    val photos = favoriteLogs.collectAsLazyPagingItems()

    Column(modifier = Modifier.fillMaxSize()) {
        TabRow(selectedTabIndex = tabIndex) {
            tabs.forEachIndexed { index, (label, _) ->
                Tab(
                    selected = index == tabIndex,
                    onClick = { selectedTab.intValue = index },
                    text = { Text(label) },
                )
            }
        }
        if (deleteState is LogUiState.Loading) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
        // A pull refreshes only the shown tab's items, in a coroutine tied to this composition.
        SwipeRefresh(
            state = rememberSwipeRefreshState(refreshing.value),
            onRefresh = { scope.launch { refreshWithDelay(items, refreshing) } },
        ) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // The photo strip is a single first list item, added only when the flag is on and
                // at least one photo has loaded.
                if (isExperimentalEnabled && photos.itemCount > 0) {
                    item {
                        LazyRow {
                            // A null entry, meaning a photo not loaded yet, is skipped and not
                            // drawn as a placeholder.
                            items(photos.itemCount) { index ->
                                val photo = photos[index] ?: return@items
                                AsyncImage(
                                    model = photo.url,
                                    contentDescription = photo.description ?: photo.title,
                                    modifier = Modifier.size(96.dp).padding(4.dp),
                                    contentScale = ContentScale.Crop,
                                )
                            }
                        }
                    }
                }
                // Reading items[index] lets the paging library load further pages as the user
                // scrolls; entries that are still null are skipped.
                items(items.itemCount) { index ->
                    val log = items[index] ?: return@items
                    val metadata = GeocacheLogTypeMetadata.fromGeocacheLogType(GeocacheLogType.fromId(log.logTypeID))
                    val date = log.logDateUtc.parseUtcDateTime()?.let { DateFormat.getDateFormat(context).format(it) } ?: ""
                    // Thumbnails are shown, but viewImage ignores taps on them; a tap on the
                    // profile sends the owner's username and guid.
                    DrawActivityLogsRow(
                        userName = log.owner.username,
                        findCount = log.owner.findCount,
                        logDescriptor = stringResource(R.string.user_action_with_date, stringResource(metadata.logNameRes), date),
                        logTypeIcon = metadata.logIcon,
                        logText = log.logBody,
                        profilePhoto = log.owner.avatarUrl,
                        thumbnails = log.images.map { ImageInfo(it.url, it.name, it.description) },
                        clickProfile = { dispatchInteraction(LogInteraction.OpenUserProfile(log.owner.username, log.owner.guid)) },
                        viewImage = { _, _ -> },
                    )
                    // A log counts as the user's own when either the username or the reference
                    // code matches; only those logs get a delete button.
                    val isMine = log.owner.username == currentUserName || log.owner.referenceCode == currentUserId
                    if (isMine) {
                        // The delete request carries the whole log entity.
                        TextButton(onClick = { dispatchInteraction(LogInteraction.DeleteLog(log)) }) {
                            Text(stringResource(R.string.delete))
                        }
                    }
                }
            }
        }
    }

    // The Error dialog shows a generic message, not the failure it carries, and both dismissing it
    // and pressing OK dispatch Dismiss.
    when (val state = deleteState) {
        is LogUiState.Error -> AlertDialog(
            onDismissRequest = { dispatchInteraction(LogInteraction.Dismiss) },
            confirmButton = {
                TextButton(onClick = { dispatchInteraction(LogInteraction.Dismiss) }) {
                    Text(stringResource(R.string.ok))
                }
            },
            text = { Text(stringResource(R.string.error_general)) },
        )

        is LogUiState.Toast -> LaunchedEffect(state) {
            // Because the effect is keyed on the state, it shows one toast per Toast value and
            // then dispatches Dismiss.
            Toast.makeText(context, state.message, Toast.LENGTH_SHORT).show()
            dispatchInteraction(LogInteraction.Dismiss)
        }

        else -> {}
    }
}
