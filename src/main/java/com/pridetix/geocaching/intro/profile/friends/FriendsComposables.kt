/*
 * Renders the friends screen: a two-tab header that switches between a paged list of friends and a
 * paged list of incoming requests. Each list sits inside swipe-to-refresh, and the screen also has
 * a bottom sheet of actions for one friend and a snackbar for errors. FriendsScreenContent reads
 * paging flows, counts, screen state and the error from FriendsViewModel, then shows one of four
 * views for the selected tab: loading, list, error or empty. Row taps become Interaction values
 * for the caller's interact callback, except More, which is kept here to open the sheet. Each
 * request row observes that request's own state flow, so its subtitle and buttons redraw as the
 * state changes.
 */
package com.pridetix.geocaching.intro.profile.friends

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import coil.request.CachePolicy
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.api.friends.Friend
import com.pridetix.geocaching.intro.network.api.friends.FriendRequest
import com.pridetix.geocaching.intro.network.api.friends.FriendRequestState
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.profile.EmptyElements
import com.pridetix.geocaching.intro.profile.FullScreenEmpty
import com.pridetix.geocaching.intro.profile.ProfileScreenState
import com.pridetix.geocaching.intro.profile.imageLoader
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.FullScreenError
import com.pridetix.geocaching.intro.ui.compose.asyncImageModel
import com.pridetix.geocaching.intro.ui.compose.buttons.TabButton
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.BaseTheme
import com.pridetix.geocaching.intro.util.FormatUtils
import com.pridetix.geocaching.intro.util.minRowHeight
import com.pridetix.geocaching.intro.util.withAlpha
import kotlinx.coroutines.launch

/**
 * Shown by FriendsScreenContent only while errorFlow holds a non-null value. Tapping the Close
 * text calls vm.clearError, and the snackbar stays for as long as the collected error is still
 * non-null.
 */
@Composable
fun FriendsError(vm: FriendsViewModel) {
    // The message is always the generic error string, whatever the error value holds.
    Snackbar(
        modifier = Modifier.padding(6.dp),
        action = {
            Text(
                text = stringResource(id = R.string.close),
                modifier = Modifier.clickable { vm.clearError() }
            )
        }
    ) {
        Text(text = stringResource(id = R.string.error_generic))
    }
}

/**
 * One row of the friend bottom sheet: an icon and a label across the full width, exactly
 * minRowHeight tall. With the defaults, the row shows a placeholder icon and string and does
 * nothing when tapped.
 */
@Composable
private fun FriendsMenuLineItem(
    @DrawableRes icon: Int = R.drawable.smiley_finds,
    @StringRes text: Int = R.string.placeholder,
    onClick: () -> Unit = { },
) {
    // Remembered so the same source backs the ripple across recompositions. The ripple uses the
    // primary color at 12% alpha.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .background(resolveColor(AppTheme.colors.background))
            .height(minRowHeight)
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(color = resolveColor(AppTheme.colors.primary).withAlpha(0.12f)),
            ) { onClick() }
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content description is an empty string, so the label beside the icon carries the
        // meaning.
        Icon(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 20.dp, end = 12.dp)
                .size(20.dp, 20.dp),
            tint = resolveColor(AppTheme.colors.textSecondary)
        )
        // weight(1f) gives the label all the width left after the 20dp icon and its 32dp of
        // horizontal padding.
        Text(
            text = stringResource(text),
            modifier = Modifier
                .weight(1f)
                .padding(top = 16.dp, bottom = 16.dp),
            color = resolveColor(AppTheme.colors.onBackground),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * isRequestsTab only picks the tab shown first. The selection is remembered without a key, so a
 * later change to the argument does not switch tabs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FriendsScreenContent(
    friendsVm: FriendsViewModel,
    isRequestsTab: Boolean,
    interact: (Interaction) -> Unit,
) {
    // Both paging flows are collected even while their tab is hidden, so both load states feed
    // isRefreshing below.
    val friendsPaging = friendsVm.friendsFlow.collectAsLazyPagingItems()
    val friendCount = friendsVm.friendCountFlow.collectAsState()
    val requestsPaging = friendsVm.requestsFlow.collectAsLazyPagingItems()
    val requestCount = friendsVm.requestCountFlow.collectAsState()
    val friendsState = friendsVm.friendsStateFlow.collectAsState()
    // Tab selection lives here, not in the ViewModel, and the tab buttons change it.
    val selectedColumn = remember { mutableStateOf(if (isRequestsTab) FriendsFragment.Column.REQUESTS else FriendsFragment.Column.FRIENDS) }
    val coroutineScope = rememberCoroutineScope()
    // True if either list is refreshing, so the pull indicator spins even when only the hidden tab
    // is loading. For example, on the Friends tab a running requests refresh still shows the
    // indicator.
    val isRefreshing = friendsPaging.loadState.refresh is LoadState.Loading ||
        requestsPaging.loadState.refresh is LoadState.Loading
    val pullToRefreshState = rememberSwipeRefreshState(isRefreshing)
    // Refreshes only the visible tab and passes true. The tab buttons call the same methods with
    // no argument.
    val onRefresh = {
        when (selectedColumn.value) {
            FriendsFragment.Column.FRIENDS -> friendsVm.refreshFriends(true)
            FriendsFragment.Column.REQUESTS -> friendsVm.refreshRequests(true)
        }
    }
    val hapticFeedback = LocalHapticFeedback.current
    val sheetState = rememberModalBottomSheetState()
    // Plain remembered flag; ModalBottomSheet is only composed while it is true.
    var isBottomSheetVisible by remember { mutableStateOf(false) }
    val error = friendsVm.errorFlow.collectAsState()
    // The friend the sheet acts on. interceptInteraction sets it before the sheet appears, and
    // dismissing the sheet leaves it in place until the next More.
    val selectedFriend = remember { mutableStateOf<Friend?>(null) }

    // "More" opens the bottom sheet for that friend; everything else is passed on.
    fun interceptInteraction(interaction: Interaction) {
        if (interaction is Interaction.More) {
            selectedFriend.value = interaction.friend
            // selectedFriend is already set before this runs, so the sheet's actions see this
            // friend once it is composed.
            coroutineScope.launch { isBottomSheetVisible = true }
        } else {
            interact(interaction)
        }
    }

    // The sheet exists only while this flag is true. onDismissRequest and the menu actions reset it.
    if (isBottomSheetVisible) {
        // dragHandle is null, so the sheet shows no handle. Dismissal goes through
        // onDismissRequest, which clears the flag.
        ModalBottomSheet(
            onDismissRequest = { isBottomSheetVisible = false },
            sheetState = sheetState,
            containerColor = resolveColor(AppTheme.colors.background),
            dragHandle = null,
        ) {
            Column {
                // Each action forwards the selected friend, then hides the sheet. If
                // selectedFriend is null, the tap does nothing and the sheet stays open.
                FriendsMenuLineItem(
                    R.drawable.message,
                    R.string.profile_message_user,
                    { selectedFriend.value?.let { interact(Interaction.Message(it)); isBottomSheetVisible = false } }
                )
                FriendsMenuLineItem(
                    R.drawable.remove_friend,
                    R.string.remove_friend,
                    { selectedFriend.value?.let { interact(Interaction.Remove(it)); isBottomSheetVisible = false } }
                )
            }
        }
    }

    // Top to bottom: a fixed 50dp tab row, the refreshable content taking all remaining height
    // through weight(1f), then the error snackbar when one is present.
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
        ) {
            // With zero friends the label is the plain string, otherwise the count form; for
            // example, a count of 3 formats friends_with_count with 3. A tap selects the tab and
            // refreshes friends.
            TabButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                selected = selectedColumn.value == FriendsFragment.Column.FRIENDS,
                label = if (friendCount.value == 0) stringResource(id = R.string.friends) else stringResource(
                    R.string.friends_with_count,
                    friendCount.value
                ),
            ) {
                selectedColumn.value = FriendsFragment.Column.FRIENDS
                friendsVm.refreshFriends()
            }

            // The new indicator shows whenever the request count is above zero, whichever tab is
            // selected.
            TabButton(
                modifier = Modifier.weight(1f),
                selected = selectedColumn.value == FriendsFragment.Column.REQUESTS,
                showNewIndicator = requestCount.value > 0,
                label = if (requestCount.value == 0) stringResource(id = R.string.requests) else stringResource(
                    R.string.requests_with_count,
                    requestCount.value
                ),
            ) {
                selectedColumn.value = FriendsFragment.Column.REQUESTS
                friendsVm.refreshRequests()
            }
        }

        // A pull performs a long-press haptic, then runs onRefresh for the visible tab. The
        // indicator follows isRefreshing through pullToRefreshState.
        SwipeRefresh(
            onRefresh = {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                onRefresh()
            },
            modifier = Modifier.weight(1f),
            state = pullToRefreshState,
            indicator = { state, trigger ->
                SwipeRefreshIndicator(
                    state = state,
                    refreshTriggerDistance = trigger,
                    backgroundColor = resolveColor(AppTheme.colors.surface),
                    contentColor = resolveColor(AppTheme.colors.primary),
                )
            },
        ) {
            Row {
                // Each tab tries these views in order: initial-load spinner, list, refresh error,
                // empty. For example, if friendsState is InitialLoad while the friends refresh is
                // Loading, isRefreshing skips the spinner. With no items and no error, the empty
                // view then shows under the pull indicator.
                if (selectedColumn.value == FriendsFragment.Column.FRIENDS) {
                    // friendsState is shared by both tabs, so one InitialLoad value gates both
                    // spinners.
                    if (friendsState.value == ProfileScreenState.InitialLoad && !isRefreshing) {
                        fullScreenCircularLoading()
                    } else if (friendsPaging.itemCount > 0) {
                        // Friend rows call interceptInteraction, so More is caught here and every
                        // other interaction goes out unchanged.
                        FriendsListPaging(
                            items = friendsPaging,
                            interact = ::interceptInteraction
                        )
                    } else if (friendsPaging.loadState.refresh is LoadState.Error) {
                        // A NetworkFailure.ThrowableWrapper is unwrapped to its failure. Any other
                        // throwable is wrapped as NetworkFailure.CauseFailure, so FullScreenError
                        // always gets an ApiResult.Failure.
                        val refreshError = (friendsPaging.loadState.refresh as LoadState.Error).error
                        val failure = (refreshError as? NetworkFailure.ThrowableWrapper)?.failure
                            ?: NetworkFailure.CauseFailure(
                                (friendsPaging.loadState.refresh as? LoadState.Error)?.error ?: IllegalStateException()
                            )
                        // The error is aligned to the top of the row. Retry replays the failed
                        // load of friendsPaging only.
                        FullScreenError(
                            ApiResult.Failure(failure),
                            modifier = Modifier.align(Alignment.Top),
                            onRetry = { friendsPaging.retry() }
                        )
                    } else {
                        // The empty view's primary button sends Interaction.Noop to the caller.
                        FullScreenEmpty(
                            EmptyElements.FRIENDS,
                            onPrimaryClick = { interact(Interaction.Noop) }
                        )
                    }
                } else if (selectedColumn.value == FriendsFragment.Column.REQUESTS) {
                    // This is gated by the same friendsState as the friends tab, not by a separate
                    // requests state.
                    if (friendsState.value == ProfileScreenState.InitialLoad && !isRefreshing) {
                        fullScreenCircularLoading()
                    } else if (requestsPaging.itemCount > 0) {
                        // Request rows get interact directly, not interceptInteraction. They emit
                        // Open, Delete, Accept and AcceptedAction, never More.
                        RequestsListPaging(requestsPaging, interact)
                    } else if (requestsPaging.loadState.refresh is LoadState.Error) {
                        // The same unwrapping as the friends tab. as? lets a missing error fall
                        // through to a CauseFailure wrapping IllegalStateException.
                        val refreshError = (requestsPaging.loadState.refresh as? LoadState.Error)?.error
                        val failure = (refreshError as? NetworkFailure.ThrowableWrapper)?.failure
                            ?: NetworkFailure.CauseFailure(refreshError ?: IllegalStateException())
                        FullScreenError(
                            ApiResult.Failure(failure),
                            modifier = Modifier.align(Alignment.Top),
                            onRetry = { requestsPaging.retry() }
                        )
                    } else {
                        // The primary button has no action on this tab.
                        FullScreenEmpty(EmptyElements.FRIENDS, onPrimaryClick = {})
                    }
                }
            }
        }

        // The snackbar sits below the lists and appears on either tab while the error is non-null.
        if (error.value != null) {
            FriendsError(friendsVm)
        }
    }
}

/**
 * Friend row, 72dp tall, which matches the avatar: 12dp top padding + 48dp + 12dp bottom. Tapping
 * the row sends Open with the username and publicGuid. The trailing icon has its own clickable
 * nested inside the row, so it sends More with the whole Friend instead.
 */
@Composable
private fun LineItem(friend: Friend, interact: (Interaction) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .clickable { interact(Interaction.Open(friend.username, friend.publicGuid)) }
    ) {
        // Avatars are cached in memory only, with the disk cache disabled. default_avatar shows
        // while loading and if loading fails. The image is clipped to a circle and cropped to fill
        // it.
        AsyncImage(
            model = asyncImageModel(friend.avatarUrl) {
                diskCachePolicy(CachePolicy.DISABLED)
                memoryCachePolicy(CachePolicy.ENABLED)
                placeholder(R.drawable.default_avatar)
                error(R.drawable.default_avatar)
            },
            contentDescription = stringResource(id = R.string.profile_image_description),
            imageLoader = imageLoader,
            modifier = Modifier
                .padding(12.dp)
                .padding(start = 4.dp)
                .size(48.dp)
                .clip(CircleShape)
                .border(0.5.dp, resolveColor(AppTheme.colors.border), CircleShape)
                .align(Alignment.CenterVertically),
            contentScale = ContentScale.Crop
        )

        // weight(1f) lets the username take the space between the avatar and the trailing icon.
        Text(
            text = friend.username,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f),
            color = resolveColor(AppTheme.colors.textPrimary),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )

        // clickable comes after padding, so only the 18dp icon itself takes the tap, not its 18dp
        // start and 12dp end padding.
        Icon(
            painter = painterResource(id = R.drawable.more_vert),
            contentDescription = stringResource(id = R.string.friends_list_actions),
            modifier = Modifier
                .padding(start = 18.dp, end = 12.dp)
                .clickable { interact(Interaction.More(friend)) }
                .size(18.dp)
                .align(Alignment.CenterVertically),
            tint = resolveColor(AppTheme.colors.textSecondary)
        )
    }
}

/**
 * Request row. It collects request.requestState, a flow held by each request, so the row
 * recomposes when that request changes without the paging list reloading. Sent uses a compact
 * layout with no buttons; every other state uses the full layout with a button row.
 */
@Composable
private fun LineItem(request: FriendRequest, interact: (Interaction) -> Unit) {
    val requestState = request.requestState.collectAsState()
    if (requestState.value == FriendRequestState.Sent) {
        // IntrinsicSize.Min lets the text column's fillMaxHeight match the avatar's height, so the
        // two weighted spacers centre the texts. The avatar sets that height: 16 + 9 + 64 + 9 + 16
        // = 114dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .clickable {
                    interact(
                        Interaction.Open(
                            request.requestor.username, request.requestor.publicGuid
                        )
                    )
                }
        ) {
            AsyncImage(
                model = asyncImageModel(request.requestor.avatarUrl) {
                    diskCachePolicy(CachePolicy.DISABLED)
                    memoryCachePolicy(CachePolicy.ENABLED)
                    placeholder(R.drawable.default_avatar)
                    error(R.drawable.default_avatar)
                },
                contentDescription = stringResource(R.string.requestor_image_description),
                imageLoader = imageLoader,
                modifier = Modifier
                    .padding(16.dp)
                    .padding(top = 9.dp, bottom = 9.dp)
                    .border(0.5.dp, resolveColor(AppTheme.colors.border), CircleShape)
                    .size(64.dp)
                    .clip(CircleShape)
                    .align(Alignment.CenterVertically),
                contentScale = ContentScale.Crop
            )

            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
            ) {
                // This spacer and the one after the texts have equal weight, so they split the
                // leftover height evenly.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = request.requestor.username,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 4.dp),
                    color = resolveColor(AppTheme.colors.textPrimary),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
                // In the Sent state the row shows the request_deleted string and no buttons.
                Text(
                    text = stringResource(R.string.request_deleted),
                    modifier = Modifier.fillMaxWidth(),
                    color = resolveColor(AppTheme.colors.textSecondary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    } else {
        // Full layout: the height wraps the content, and the text column starts 16dp down, level
        // with the top of the avatar's padding box.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    interact(
                        Interaction.Open(
                            request.requestor.username, request.requestor.publicGuid
                        )
                    )
                }
        ) {
            AsyncImage(
                model = asyncImageModel(request.requestor.avatarUrl) {
                    diskCachePolicy(CachePolicy.DISABLED)
                    memoryCachePolicy(CachePolicy.ENABLED)
                    placeholder(R.drawable.default_avatar)
                    error(R.drawable.default_avatar)
                },
                contentDescription = stringResource(R.string.requestor_image_description),
                imageLoader = imageLoader,
                modifier = Modifier
                    .padding(16.dp)
                    .padding(top = 9.dp, bottom = 9.dp)
                    .border(0.5.dp, resolveColor(AppTheme.colors.border), CircleShape)
                    .size(64.dp)
                    .clip(CircleShape)
                    .align(Alignment.CenterVertically),
                contentScale = ContentScale.Crop
            )

            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 16.dp)
            ) {
                Text(
                    text = request.requestor.username,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 4.dp),
                    color = resolveColor(AppTheme.colors.textPrimary),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )

                // Pending, Accepting and Deleting all show the request date, formatted from
                // requestDateUtc with the current context. Accepted is matched with is, so it is a
                // class carrying data; the others are matched as single values. The outer check
                // handles Sent first, but its branch keeps the when exhaustive.
                val subtitle = when (requestState.value) {
                    FriendRequestState.Pending,
                    FriendRequestState.Accepting,
                    FriendRequestState.Deleting -> stringResource(
                        R.string.requested_on,
                        FormatUtils.formatIsoLocalDate(LocalContext.current, request.requestDateUtc)
                    )

                    is FriendRequestState.Accepted -> stringResource(R.string.request_accepted)
                    FriendRequestState.Sent -> stringResource(R.string.request_deleted)
                }
                Text(
                    text = subtitle,
                    modifier = Modifier.fillMaxWidth(),
                    color = resolveColor(AppTheme.colors.textSecondary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )

                // Each state decides which buttons appear here. Two buttons with weight(1f) split
                // the width equally, and end 4dp plus start 4dp leave an 8dp gap between them.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 16.dp)
                ) {
                    when (requestState.value) {
                        FriendRequestState.Pending -> {
                            // Each button's pressed state comes from its own remembered
                            // interaction source. While pressed, Delete switches its fill, border
                            // and text to the destructive colors.
                            val deleteInteractionSource = remember { MutableInteractionSource() }
                            val isDeletePressed by deleteInteractionSource.collectIsPressedAsState()
                            // The button only sends Interaction.Delete. The row changes appearance
                            // only when requestState emits a new value.
                            OutlinedButton(
                                onClick = { interact(Interaction.Delete(request)) },
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(top = 2.dp, end = 4.dp, bottom = 2.dp),
                                shape = RoundedCornerShape(4.dp),
                                colors = ButtonDefaults.outlinedButtonColors(
                                    containerColor = if (isDeletePressed) {
                                        resolveColor(AppTheme.colors.destructiveContainer)
                                    } else {
                                        resolveColor(AppTheme.colors.background)
                                    }
                                ),
                                border = BorderStroke(
                                    1.dp,
                                    if (isDeletePressed) {
                                        resolveColor(AppTheme.colors.destructive)
                                    } else {
                                        resolveColor(AppTheme.colors.textSecondary)
                                    }
                                ),
                                interactionSource = deleteInteractionSource,
                            ) {
                                Text(
                                    text = stringResource(R.string.delete),
                                    color = resolveColor(
                                        if (isDeletePressed) AppTheme.colors.destructive else AppTheme.colors.textPrimary
                                    ),
                                    fontWeight = FontWeight.SemiBold,
                                    letterSpacing = BaseTheme.zeroLetterSpacing()
                                )
                            }

                            // While pressed, the Accept fill changes from accent to primary. The
                            // button sends Interaction.Accept with the request.
                            val acceptInteractionSource = remember { MutableInteractionSource() }
                            val isAcceptPressed by acceptInteractionSource.collectIsPressedAsState()
                            OutlinedButton(
                                onClick = { interact(Interaction.Accept(request)) },
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 4.dp, top = 2.dp, bottom = 2.dp),
                                shape = RoundedCornerShape(4.dp),
                                colors = ButtonDefaults.outlinedButtonColors(
                                    containerColor = if (isAcceptPressed) {
                                        resolveColor(AppTheme.colors.primary)
                                    } else {
                                        resolveColor(AppTheme.colors.accent)
                                    }
                                ),
                                interactionSource = acceptInteractionSource,
                            ) {
                                Text(text = stringResource(R.string.accept))
                            }
                        }

                        // Deleting: both buttons are disabled. The Delete slot shows a 16dp
                        // spinner with zero content padding so it fits the button.
                        FriendRequestState.Deleting -> {
                            OutlinedButton(
                                onClick = {},
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(top = 2.dp, end = 4.dp, bottom = 2.dp),
                                enabled = false,
                                shape = RoundedCornerShape(4.dp),
                                colors = ButtonDefaults.outlinedButtonColors(
                                    containerColor = resolveColor(AppTheme.colors.surface)
                                ),
                                border = BorderStroke(1.dp, resolveColor(AppTheme.colors.border)),
                                contentPadding = PaddingValues(0.dp),
                            ) {
                                CircularProgressIndicator(modifier = Modifier.size(16.dp))
                            }
                            OutlinedButton(
                                onClick = {},
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 4.dp, top = 2.dp, bottom = 2.dp),
                                enabled = false,
                                shape = RoundedCornerShape(4.dp),
                                colors = ButtonDefaults.outlinedButtonColors(
                                    containerColor = resolveColor(AppTheme.colors.disabled)
                                ),
                                border = BorderStroke(1.dp, resolveColor(AppTheme.colors.border)),
                            ) {
                                Text(text = stringResource(R.string.accept))
                            }
                        }

                        // Accepting: Delete stays enabled and still sends Interaction.Delete,
                        // while Accept is disabled and shows the spinner.
                        FriendRequestState.Accepting -> {
                            OutlinedButton(
                                onClick = { interact(Interaction.Delete(request)) },
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(top = 2.dp, end = 4.dp, bottom = 2.dp),
                                shape = RoundedCornerShape(4.dp),
                                colors = ButtonDefaults.outlinedButtonColors(
                                    containerColor = resolveColor(AppTheme.colors.surface)
                                ),
                                border = BorderStroke(1.dp, resolveColor(AppTheme.colors.border)),
                            ) {
                                Text(text = stringResource(R.string.delete))
                            }
                            OutlinedButton(
                                onClick = {},
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 4.dp, top = 2.dp, bottom = 2.dp),
                                enabled = false,
                                shape = RoundedCornerShape(4.dp),
                                colors = ButtonDefaults.outlinedButtonColors(
                                    containerColor = resolveColor(AppTheme.colors.disabled)
                                ),
                                border = BorderStroke(1.dp, resolveColor(AppTheme.colors.border)),
                                contentPadding = PaddingValues(0.dp),
                            ) {
                                CircularProgressIndicator(modifier = Modifier.size(16.dp))
                            }
                        }

                        is FriendRequestState.Accepted -> {
                            // Accepted: a single full-width button with the message-user label
                            // that sends AcceptedAction. Its fill changes from accent to primary
                            // while pressed.
                            val acceptedInteractionSource = remember { MutableInteractionSource() }
                            val isAcceptedPressed by acceptedInteractionSource.collectIsPressedAsState()
                            OutlinedButton(
                                onClick = { interact(Interaction.AcceptedAction(request)) },
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(top = 2.dp, bottom = 2.dp),
                                enabled = true,
                                shape = RoundedCornerShape(4.dp),
                                colors = ButtonDefaults.outlinedButtonColors(
                                    containerColor = if (isAcceptedPressed) {
                                        resolveColor(AppTheme.colors.primary)
                                    } else {
                                        resolveColor(AppTheme.colors.accent)
                                    }
                                ),
                                interactionSource = acceptedInteractionSource,
                            ) {
                                Text(text = stringResource(R.string.profile_message_user))
                            }
                        }

                        // The outer check already handles Sent; this empty branch keeps the when
                        // exhaustive.
                        FriendRequestState.Sent -> {}
                    }
                }
            }
        }
    }
}

/**
 * Builds one row per index. Indexing LazyPagingItems tells the pager which item is being read,
 * which lets it load further pages as the user scrolls. A null item at an index renders nothing.
 */
@Composable
private fun FriendsListPaging(items: LazyPagingItems<Friend>, interact: (Interaction) -> Unit) {
    val listState = rememberLazyListState()
    LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
        items(count = items.itemCount) { index ->
            items[index]?.let { LineItem(it, interact) }
        }
        // Adds one row's height (72dp) of empty space after the last friend.
        item {
            Spacer(modifier = Modifier.height(72.dp))
        }
        // Only append errors add this retry row. Refresh errors are shown full-screen by
        // FriendsScreenContent instead.
        if (items.loadState.append is LoadState.Error) {
            item {
                Text(
                    text = stringResource(R.string.retry),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .clickable { items.retry() }
                )
            }
        }
    }
}

/**
 * Indexed access works as in FriendsListPaging. This list has no trailing spacer and no retry row,
 * so a failed append adds nothing here.
 */
@Composable
private fun RequestsListPaging(
    items: LazyPagingItems<FriendRequest>, interact: (Interaction) -> Unit
) {
    val listState = rememberLazyListState()
    LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
        items(count = items.itemCount) { index ->
            items[index]?.let { LineItem(it, interact) }
        }
    }
}
