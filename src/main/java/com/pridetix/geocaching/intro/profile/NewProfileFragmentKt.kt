/*
 * Renders a profile screen from a view model's state flows. A pull-to-refresh wrapper shows one of
 * four things: the user's own profile, another user's profile, an error view, or a loading
 * spinner. The own-profile branch builds one scrolling column with an animated header that follows
 * the header state, and it shows some sections only when their data is present. Every row click,
 * including the error view's retry, goes out through the single lineItemClick callback.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.pridetix.geocaching.intro.util.AppColors
import com.pridetix.geocaching.intro.util.circularLoadingView
import com.pridetix.geocaching.intro.util.genericError

@Composable
fun NewProfileScreen(
    viewModel: NewProfileViewModel,
    lineItemClick: (ProfileListItem) -> Unit,
    onBackPress: () -> Unit
) {
    val profileState = viewModel.profileState.collectAsState()
    val uiState = viewModel.uiState.collectAsState()
    // The refreshing flag is recomputed on each recomposition from uiState, so the indicator spins
    // exactly while uiState is Loading, and pulling calls refreshProfile on the view model.
    val swipeRefreshState =
        rememberSwipeRefreshState(uiState.value is ProfileUiState.Loading)

    SwipeRefresh(
        state = swipeRefreshState,
        onRefresh = { viewModel.refreshProfile() },
        indicator = { state, trigger ->
            SwipeRefreshIndicator(
                state = state,
                refreshTriggerDistance = trigger,
                contentColor = MaterialTheme.colors.primary,
                backgroundColor = MaterialTheme.colors.surface
            )
        }
    ) {
        // Any profile state not listed below falls into the empty else branch and shows nothing
        // inside the refresh container.
        when (val state = profileState.value) {
            is OtherUserState.OwnProfile -> {
                // The header state is collected only inside this branch, so only the own-profile
                // screen reads it.
                val headerState = viewModel.headerState.collectAsState()
                Scaffold(
                    topBar = { IconTopBar(viewModel = viewModel) },
                    backgroundColor = AppColors.current().background
                ) {
                    OwnProfileScreen(
                        headerState = headerState,
                        data = state.data,
                        lineItemClick = lineItemClick
                    )
                }
            }

            is OtherUserState.Content -> OtherProfileScreen(
                data = state.data,
                lineItemClick = lineItemClick,
                onBackPress = onBackPress
            )

            is OtherUserState.Error -> genericError { lineItemClick(ProfileListItem.Retry) }

            is OtherUserState.Loading -> {
                // the swipe refresh indicator covers loading while refreshing
                if (uiState.value is ProfileUiState.Idle) {
                    circularLoadingView()
                }
            }

            else -> {
            }
        }
    }
}

@Composable
fun OwnProfileScreen(
    headerState: State<HeaderState>,
    data: UserProfileData,
    lineItemClick: (ProfileListItem) -> Unit
) {
    // The whole column scrolls as one, so every section is composed at once rather than lazily.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(bottom = 56.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // slides the expanded header in and out
        val animExpansion = headerState.value == HeaderState.EXPANDED

        // On enter, the header starts 40 pixels above its place while expanding from the top. On
        // exit, the slide's target offset is 0, so the 400 ms tween moves nothing and the visible
        // effect is the shrink toward the top.
        AnimatedVisibility(
            visible = animExpansion,
            enter =
            slideInVertically(
                initialOffsetY = { -40 }
            ) + expandVertically(expandFrom = Alignment.Top),
            exit =
            slideOutVertically(
                targetOffsetY = { 0 },
                animationSpec = tween(durationMillis = 400, easing = FastOutLinearInEasing)
            ) + shrinkVertically(shrinkTowards = Alignment.Top)
        ) { ExpandedHeader(data.header) }

        // An empty carousel is left out entirely rather than drawn with no items.
        if (data.carousel.items.isNotEmpty()) {
            ProfileCarousel(data.carousel, lineItemClick)
        }
        FindsLineItem(data.finds, lineItemClick = lineItemClick)
        ProfileLineItemDivider()
        HidesLineItem(data.hides, lineItemClick = lineItemClick)
        ProfileLineItemDivider()
        // With a count of 0, both the favorites row and its trailing spacing are dropped.
        if (data.favorites.count > 0) {
            FavoritesLineItem(data.favorites, lineItemClick)
            SectionSpacing()
        }
        // A null stats value skips the row, but the spacing after it is still added, and the same
        // holds for milestones below.
        data.stats?.let { StatisticsLineItem(stats = it, lineItemClick = lineItemClick) }
        SectionSpacing()
        data.milestones?.let {
            MilestoneLineItem(milestone = it, lineItemClick = lineItemClick)
        }
        SectionSpacing()
        SouvenirLineItem(souvenirs = data.souvenirs, lineItemClick = lineItemClick)
        SectionSpacing()
        TrackableLineItem(
            trackables = data.trackables,
            lineItemClick = lineItemClick
        )
        // Two spacings in a row end the column with a double gap after the trackables row.
        SectionSpacing()
        SectionSpacing()
    }
}
