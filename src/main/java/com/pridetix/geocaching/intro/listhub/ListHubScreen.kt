/*
 * Renders the list hub screen: a top bar with help and create actions, a pull-to-refresh list of
 * rows, and a dialog overlay. The view model's state flows and the device's connectivity feed a
 * remembered list of ListItem rows. That list is rebuilt whenever any of those inputs or allLists
 * changes, and the LazyColumn draws it by item type. Row clicks go either to the view model
 * (download, cancel, open the actions menu) or to handleOverlayAction, which also receives the
 * overlay's own actions. A separate flag from the view model shows or hides a progress dialog on
 * the hosting activity.
 */
package com.pridetix.geocaching.intro.listhub

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshContainer
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.welviro.api.list.type.ListInfo
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.StaticLayoutActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.services.ListDownloadService.ListDownloadStatus
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.toColor
import com.pridetix.geocaching.intro.ui.compose.listhub.EmptyItemComposable
import com.pridetix.geocaching.intro.ui.compose.listhub.HeaderItemComposable
import com.pridetix.geocaching.intro.ui.compose.listhub.ListHubItemComposable
import com.pridetix.geocaching.intro.ui.compose.listhub.Mode
import com.pridetix.geocaching.intro.ui.compose.listhub.OfflineItemComposable
import com.pridetix.geocaching.intro.ui.compose.listhub.StatusItemComposable
import com.pridetix.geocaching.intro.util.rememberNetworkConnectivityState
import com.pridetix.geocaching.intro.listhub.ListHubFragment.ListHubAction
import kotlinx.coroutines.flow.first

/**
 * allLists, not the view model, supplies the rows and drives the offline and empty decisions.
 * listCount is never read in the row builder; it serves only as a rebuild key.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ListHubScreen(
    listHubViewModel: ListHubViewModel,
    allLists: List<ListInfo>,
    onCreateList: () -> Unit,
    interaction: (ListHubAction) -> Unit,
    handleOverlayAction: (EdAndPromoOverlay) -> Unit,
    modifier: Modifier = Modifier.fillMaxSize(),
    contentPadding: PaddingValues = PaddingValues()
) {
    val listCount by listHubViewModel.totalCount.collectAsState()
    val loadingState by listHubViewModel.loadingState.collectAsState()
    // This is a single progress value, not a list. Below it is attached only to rows whose
    // referenceCode equals its listRefCode.
    val downloadedList by listHubViewModel.downloadProgress.collectAsState()
    // Offline with nothing stored: the view model's error state, shown as the offline placeholder.
    val isBusy by listHubViewModel.showError.collectAsState()
    val isEmptyList by listHubViewModel.showEmptyState.collectAsState()
    // isDeleting drives the blocking progress dialog, not any row content.
    val showOverlay by listHubViewModel.isDeleting.collectAsState()
    val pullToRefreshState = rememberPullToRefreshState()
    val context = LocalContext.current
    val isOnline by rememberNetworkConnectivityState()

    // manage the busy dialog
    LaunchedEffect(showOverlay) {
        val activity = context as? MainActivity

        if (showOverlay) {
            activity?.showProgressDialog(R.string.wait)
        } else {
            activity?.hideDialog()
        }
    }

    // Every value the builder branches on is a key, so the rows are rebuilt as soon as any flow
    // emits or connectivity changes.
    val items = remember(
        isBusy,
        isOnline,
        listCount,
        loadingState,
        isEmptyList,
        downloadedList,
        allLists,
    ) {
        buildList<ListItem> {
            // Offline, only lists stored as OFFLINE are shown. For example, with three lists of
            // which one is OFFLINE, an offline device gets one row.
            val offlineLists = when (isOnline) {
                true -> allLists
                false -> allLists.filter { it.status == ListInfo.DownloadStatus.OFFLINE }
            }

            when {
                // The same "offline_key" is used on the next line, but only one branch runs, so
                // the LazyColumn never sees a duplicate key.
                isBusy -> add(ListItem.Offline("offline_key"))
                !isOnline && offlineLists.isEmpty() && allLists.isNotEmpty() -> add(ListItem.Offline("offline_key"))
                // The empty placeholder is withheld while loading, so a first load shows the
                // loading status row instead.
                isEmptyList && allLists.isEmpty() && loadingState != ListLoadingState.LOADING -> add(
                    ListItem.Empty("empty_key")
                )

                else -> {
                    // The header counts only visible rows. Four rows select the plural message for
                    // 4; with no rows there is no header.
                    if (offlineLists.isNotEmpty()) {
                        add(
                            ListItem.Header(
                                id = "header_key",
                                messageResId = R.plurals.you_have_d_lists,
                                count = offlineLists.size,
                            )
                        )
                    }

                    offlineLists.forEach { info ->
                        val downloadProgress = downloadedList
                            .takeIf { it?.listRefCode == info.referenceCode }

                        // Live progress overrides the stored status, so a row being fetched reads
                        // DOWNLOADING whatever its stored state says.
                        val downloadStatus = when {
                            downloadProgress != null -> ListDownloadStatus.DOWNLOADING
                            else -> info.status.toListDownloadStatus()
                        }

                        // Example: live progress of 0.4 gives 0.4. A stored OFFLINE list with no
                        // live progress shows full at 1f. Any other state starts at 0f.
                        val percentage = when {
                            downloadProgress != null -> downloadProgress.progress
                            info.status == ListInfo.DownloadStatus.OFFLINE -> 1f
                            else -> 0f
                        }

                        add(
                            ListItem.Info(
                                id = "list_${info.referenceCode}",
                                listInfo = info,
                                downloadProgress = ListItem.DownloadProgress(
                                    percent = percentage,
                                    status = downloadStatus
                                )
                            )
                        )
                    }
                }
            }

            // wire in the error and loading states after local state is added
            when {
                // isEmpty() checks the rows built so far. A loading or error status appears only
                // when nothing else was added. With cached lists present during a reload, the
                // lists show and no loading row is added. Offline, with no lists, no empty flag
                // and an ERROR state, the error row is the only item.
                loadingState == ListLoadingState.LOADING && isEmpty() && !isBusy -> add(ListItem.Status("loading_key", R.string.loading))
                loadingState == ListLoadingState.ERROR && isEmpty() && !isBusy -> add(
                    ListItem.Status("error_key", R.string.error_loading_try_again)
                )
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(text = stringResource(R.string.my_lists))
                },
                actions = {
                    IconButton(onClick = {
                        context.startActivity(
                            StaticLayoutActivity.createIntent(context, R.string.my_lists, R.layout.list_help)
                        )
                    }) {
                        // No content description is given here, unlike the create button below.
                        Icon(imageVector = Icons.Outlined.Info, contentDescription = null)
                    }
                    IconButton(onClick = { onCreateList() }) {
                        // Creating a list is delegated to the caller, the same callback the
                        // empty-state row uses.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_menu_item_add),
                            contentDescription = stringResource(R.string.create)
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.colors.backgroundColor.toColor(),
                    titleContentColor = AppTheme.colors.primaryTextColor.toColor(),
                ),
            )
        }
    ) { paddingValues ->
        // A pull reloads the first page; the indicator stays until that load ends.
        if (pullToRefreshState.isRefreshing) {
            // The true key runs this once while the refreshing branch is composed. refresh(true)
            // starts the reload, and first suspends until loadingState leaves LOADING. endRefresh
            // then clears isRefreshing, which drops this branch and its effect until the next
            // pull.
            LaunchedEffect(true) {
                listHubViewModel.refresh(true)
                listHubViewModel.loadingState.first { it != ListLoadingState.LOADING }
                pullToRefreshState.endRefresh()
            }
        }
        // The nested scroll connection lets overscroll at the top of the list pull the indicator
        // down.
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .nestedScroll(pullToRefreshState.nestedScrollConnection),
            contentAlignment = Alignment.TopCenter,
        ) {
            LazyColumn(
                modifier = modifier,
                contentPadding = contentPadding,
            ) {
                // Stable keys keep each row's composition and scroll position across rebuilds,
                // such as when download progress ticks.
                items(items, key = { item -> item.itemId }) { item ->
                    when (item) {
                        is ListItem.Offline -> OfflineItemComposable()

                        is ListItem.Empty -> EmptyItemComposable(onCreateList)

                        is ListItem.Status -> StatusItemComposable(res = item.messageResId)

                        is ListItem.Info -> ListHubItemComposable(
                            listInfo = item.listInfo,
                            count = item.listInfo.count,
                            mode = Mode.FULL,
                            status = item.downloadProgress?.status,
                            percent = item.downloadProgress?.percent ?: 0f,
                            onItemClick = {
                                handleOverlayAction.invoke(
                                    EdAndPromoOverlay.ListHubOpenListAction(
                                        item.listInfo
                                    )
                                )
                            },
                            onDownloadClick = {
                                listHubViewModel.onDownloadList(context, item.listInfo)
                            },
                            onCancelDownloadClick = {
                                listHubViewModel.onStopOrCancelDownload(context, item.listInfo)
                            },
                            onMenuClick = {
                                listHubViewModel.setDialogState(ListHubDialogState.ListActions(item.listInfo))
                            },
                            modifier = Modifier,
                        )

                        is ListItem.Header -> HeaderItemComposable(
                            count = item.count,
                            messageResId = item.messageResId
                        )
                    }
                }
            }
            // Placed after the LazyColumn in the Box, so the indicator draws on top of the rows,
            // centred by the Box's alignment.
            PullToRefreshContainer(
                state = pullToRefreshState,
                containerColor = AppTheme.colors.indicatorContainerColor.toColor(),
                contentColor = AppTheme.colors.indicatorColor.toColor(),
            )
        }
    }

    // This sits outside the Scaffold, so the overlay covers the whole screen. Its actions reach
    // the same handler as row clicks.
    DrawListHubOverlay(listHubViewModel.dialogState) { action -> handleOverlayAction(action) }
}

// Maps a list's stored download state to the state shown by the download service; a missing state counts as not downloaded.
fun ListInfo.DownloadStatus?.toListDownloadStatus(): ListDownloadStatus = when (this) {
    // A missing state falls back to NOT_DOWNLOADED, so such a row shows a 0 percent bar.
    null -> ListDownloadStatus.NOT_DOWNLOADED
    ListInfo.DownloadStatus.OFFLINE -> ListDownloadStatus.COMPLETED
    ListInfo.DownloadStatus.NOT_DOWNLOADED -> ListDownloadStatus.NOT_DOWNLOADED
    ListInfo.DownloadStatus.QUEUED -> ListDownloadStatus.QUEUED
    ListInfo.DownloadStatus.DOWNLOADING -> ListDownloadStatus.DOWNLOADING
    // An interrupted download is reported as an error rather than as partial progress.
    ListInfo.DownloadStatus.INCOMPLETE -> ListDownloadStatus.ERROR
}
