/*
 * Builds the profile screens with Compose. ProfileScreen collects the view model's flows into
 * Compose state and, inside a pull-to-refresh wrapper, picks a layout from the current
 * ProfileState: another user's profile, the own profile, a full-screen error or a loading spinner.
 * OwnProfileScreen lays out the own profile as a scrolling column of rows, and taps are passed up
 * through one interaction callback as LogUiState values rather than handled here.
 * getTreasuresSubtitle turns treasure and collection counts into the subtitle of the treasures
 * row.
 */
package com.pridetix.geocaching.intro.profile

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.ui.componentlibrary.BannerType
import com.pridetix.geocaching.intro.ui.componentlibrary.InfoBanner
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBarWithTitle
import com.pridetix.geocaching.intro.ui.compose.CompactLoadingWithText
import com.pridetix.geocaching.intro.ui.compose.SectionSpacing
import com.pridetix.geocaching.intro.ui.compose.ShopImageCard
import com.pridetix.geocaching.intro.ui.compose.SingleRowLineItemWithCount
import com.pridetix.geocaching.intro.ui.compose.UpsellCard
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.fullScreenError
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import com.pridetix.geocaching.intro.util.isNorthAmericanLocale
import java.util.Locale

/**
 * Passes an empty string in the count slot, so this row shows no number; a tap always reports
 * LogUiState.ShowActivityFeed.
 */
@Composable
fun ActivityFeedLine(onClick: (LogUiState) -> Unit) = SingleRowLineItemWithCount(
    R.drawable.activity,
    R.string.latest_activity,
    "",
    onClick = { onClick.invoke(LogUiState.ShowActivityFeed) }
)

/**
 * Draws the signed-in user's own profile. Header and shop values arrive as State objects and are
 * read inside the column, while the flags arrive as plain values worked out by ProfileScreen. The
 * row order below is fixed; whole sections are added or skipped by the boolean flags and by counts
 * in data.
 */
@Composable
fun OwnProfileScreen(
    showDowntimeBanner: Boolean,
    shopLinkPresentation: State<ShopLinkData>,
    headerState: State<HeaderState>,
    data: UserProfileData,
    interaction: (LogUiState) -> Unit,
    hideUpsell: Boolean,
    showActivityFeed: Boolean,
    innerPadding: PaddingValues,
    trackablesEnabled: Boolean
) {
    // Captured here because getTreasuresSubtitle is a plain function that resolves strings outside
    // composition.
    val context = LocalContext.current

    // The top padding comes from the Scaffold so the first row starts below the top bar; a fixed
    // 56 dp is added after the last section.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(
                top = innerPadding.calculateTopPadding(),
                bottom = 56.dp
            )
    ) {
        // Shown only while headerState is EXPANDED. It enters by sliding down from 40 px above
        // while growing from its top edge. On exit the slide runs 400 ms linear but targets offset
        // 0, so the motion seen is the shrink toward the top.
        AnimatedVisibility(
            visible = headerState.value == HeaderState.EXPANDED,
            enter = slideInVertically(initialOffsetY = { -40 }) + expandVertically(expandFrom = Alignment.Top),
            exit = slideOutVertically(
                animationSpec = tween(400, easing = LinearEasing),
                targetOffsetY = { 0 }
            ) + shrinkVertically(shrinkTowards = Alignment.Top)
        ) {
            // Avatar taps open the avatar edit menu and background taps open the QR code screen,
            // both through interaction.
            data.header.ExpandedHeader(
                isOwn = true,
                onAvatarClick = { interaction(LogUiState.OpenAvatarEditMenu) },
                onBackgroundClick = { interaction(LogUiState.ShowQRCodeScreen) }
            )
        }

        if (showDowntimeBanner) {
            // The message formats the downtime status string with another string resource holding
            // a URL; the second argument is passed positionally as true.
            InfoBanner(
                bannerType = BannerType.Offline,
                true,
                stringResource(R.string.downtime_banner_check_status, stringResource(R.string.url_twitter_geocaching))
            )
        }

        // With no carousel and an expanded header, a spacer stands in for the carousel; with a
        // collapsed header and no carousel nothing is added, so the finds row follows directly.
        if (data.carousel.itemData.isEmpty() && headerState.value == HeaderState.EXPANDED) {
            SectionSpacing()
        }

        if (data.carousel.itemData.isNotEmpty()) {
            data.carousel.Carousel(interaction)
        }

        data.finds.LineItem(onClick = interaction)
        ProfileLineItemDivider()
        data.hides.LineItem(onClick = interaction)
        ProfileLineItemDivider()

        if (showActivityFeed) {
            ActivityFeedLine(interaction)
            ProfileLineItemDivider()
        }

        // The favorites row and its spacer need hides.count above zero; a count of 0 skips both.
        if (data.hides.count > 0) {
            data.favorites.LineItem(interaction)
            SectionSpacing()
        }

        data.stats.LineItem(
            interaction
        )
        SectionSpacing()

        // Milestones without a count of zero are shown; a missing entry skips the row
        if (data.milestones?.nextMilestone != 0) {
            data.milestones?.let {
                it.LineItem(interaction)
            }?.let {
                SectionSpacing()
            }
        }

        // The treasures row sits behind a feature flag read when this column composes; when it is
        // off, neither the row nor its spacer is drawn.
        if (isFlagEnabled(LaunchDarklyFlag.PROFILE_TREASURES_ROW)) {
            // For example, 3 treasures in 0 collections picks the multi-treasure text formatted
            // with 3.
            data.treasures.LineItem(
                subtitle = getTreasuresSubtitle(
                    context,
                    data.treasures.treasureCount,
                    data.treasures.collectionCount
                ),
                interaction
            )
            SectionSpacing()
        }

        data.souvenirs.LineItem(interaction)
        SectionSpacing()

        data.drafts.LineItem(interaction)
        ProfileLineItemDivider()

        // trackablesEnabled is handed to the row, which decides how to use it; the row itself is
        // drawn in every case.
        data.trackables.LineItem(
            interaction,
            trackablesEnabled
        )
        SectionSpacing()

        // The text row, the optional image and the spacer are all skipped when the presentation is
        // hidden.
        if (!shopLinkPresentation.value.isHidden) {
            LogUiState.ShopGeocaching.LineItem(interaction)
            // If users are not in North America, don't show image
            if (isNorthAmericanLocale(Locale.getDefault())) {
                // shopImageData may be null; each field then passes as null, so the card gets no
                // URL, description or caption.
                ShopImageCard(
                    url = shopLinkPresentation.value.shopImageData?.imageURL,
                    contentDescription = shopLinkPresentation.value.shopImageData?.imageContentText,
                    imageText = shopLinkPresentation.value.shopImageData?.imageCaptionText
                ) {
                    // The link and content text are read from the State at tap time, not when the
                    // card was composed.
                    interaction(
                        LogUiState.ImageShopLink(
                            shopLinkPresentation.value.shopImageData?.imageLink,
                            shopLinkPresentation.value.shopImageData?.imageContentText
                        )
                    )
                }
            }

            SectionSpacing()
        }

        // ProfileScreen passes isPremiumMember here, so premium members never see the upsell card.
        if (!hideUpsell) {
            UpsellCard { interaction(LogUiState.Upsell) }

            SectionSpacing()
        }
    }
}

/**
 * Picks one of six subtitle strings, checked in order. For example, 1 and 0 gives the one-treasure
 * text, 4 and 1 gives the multi-treasure one-collection text with 4, and 4 and 2 formats both
 * numbers. A count of 0 gives the empty text whatever collections holds. Combinations not listed,
 * such as 1 treasure in 2 collections, reach the final else and also get the empty text.
 */
fun getTreasuresSubtitle(context: Context, count: Int, collections: Int) =
    if (count == 0) {
        context.getString(R.string.treasures_subtitle_empty)
    } else if (count == 1 && collections == 0) {
        context.getString(R.string.treasures_subtitle_one_treasure)
    } else if (count > 1 && collections == 0) {
        context.getString(
            R.string.treasures_subtitle_multi_treasure, count
        )
    } else if (count == 1 && collections == 1) {
        context.getString(R.string.treasures_subtitle_one_treasure_one_collection)
    } else if (count > 1 && collections == 1) {
        context.getString(
            R.string.treasures_subtitle_multi_treasure_one_collection,
            count
        )
    } else if (count > 1 && collections > 1) {
        context.getString(
            R.string.treasures_subtitle_multi_treasure_multi_collection,
            count,
            collections
        )
    } else {
        context.getString(R.string.treasures_subtitle_empty)
    }


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel,
    interaction: (LogUiState) -> Unit,
    onBackPress: () -> Unit
) {
    // profileState starts as Empty, so the Empty branch shows until the view model emits; events
    // starts as Blank, which draws no photo message. Flows collected without a start value are
    // StateFlows.
    val profileState by viewModel.profileState.collectAsState(ProfileState.Empty)
    val avatarState by viewModel.avatarState.collectAsState()
    val friendState by viewModel.friendState.collectAsState()
    val events by viewModel.events.collectAsState(AvatarState.Blank)
    // Kept as a State and handed to the top bar, so its value is read there rather than here.
    val menuItems = viewModel.menuItems.collectAsState(emptyList())

    // Reading the value here recomposes this screen when refreshing changes; the swipe state is
    // built from it, so the indicator shows while the view model reports a refresh.
    val refreshing = viewModel.refreshingFlow.collectAsState().value
    val pullToRefreshState = rememberSwipeRefreshState(refreshing)


    val hapticFeedback = LocalHapticFeedback.current
    // A pull gives a long-press haptic and then asks the view model to reload; the indicator
    // colours follow the app theme's surface colours.
    SwipeRefresh(
        onRefresh = {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            viewModel.refreshProfile()
        },
        state = pullToRefreshState,
        indicator = { state, trigger ->
            SwipeRefreshIndicator(
                state = state,
                refreshTriggerDistance = trigger,
                contentColor = resolveColor(AppTheme.colors.onSurface),
                backgroundColor = resolveColor(AppTheme.colors.surface)
            )
        },
    ) {
        // Copied into a local val because the delegated property cannot be smart cast; each branch
        // then sees its own ProfileState subtype.
        when (val profile = profileState) {
            is ProfileState.Other -> {
                // Another user's profile uses status-bar insets and a back bar titled with that
                // user's name.
                Scaffold(
                    contentWindowInsets = WindowInsets.statusBars,
                    containerColor = resolveColor(AppTheme.colors.background),
                    topBar = {
                        BackTopBarWithTitle(profile.data.header.headerContent.userName, onBackPress)
                    }
                ) { innerPadding ->
                    OtherUserProfileScreen(
                        data = profile.data,
                        innerPadding = innerPadding,
                        interaction = interaction
                    )
                    // Idle and Error draw nothing over the profile. Success asks the view model to
                    // reload the profile, once each time the state turns to success.
                    when (friendState) {
                        is ProfileLoadResult.ProfileLoadLoading -> CompactLoadingWithText(stringId = R.string.wait)
                        is ProfileLoadResult.ProfileLoadEmpty, is ProfileLoadResult.ProfileLoadError -> Unit
                        is ProfileLoadResult.ProfileLoadSuccess -> LaunchedEffect(friendState) { viewModel.refreshProfile() }
                    }
                }
            }

            is ProfileState.Own -> {
                // Collected only inside this branch, so these flows are observed only while the
                // own profile is shown.
                val headerState = viewModel.headerState.collectAsState()
                val showDowntimeBanner = viewModel.downtimeBannerVisible.collectAsState().value
                val shopLinkPresentation = viewModel.shopLinkPresentation.collectAsState()
                Scaffold(
                    topBar = {
                        IconTopBar(viewModel, interaction, onBackPress, actions = menuItems, data = profile.data)
                    },
                    containerColor = resolveColor(AppTheme.colors.background)
                ) { innerPadding ->
                    OwnProfileScreen(
                        showDowntimeBanner = showDowntimeBanner,
                        shopLinkPresentation = shopLinkPresentation,
                        headerState = headerState,
                        data = profile.data,
                        interaction = interaction,
                        hideUpsell = viewModel.user.isPremiumMember,
                        showActivityFeed = viewModel.isActivityFeedEnabled,
                        innerPadding = innerPadding,
                        trackablesEnabled = viewModel.isTrackableScreenEnabled()
                    )
                }
            }

            is ProfileState.Error -> {
                // Retry is only reported through interaction; this screen does not reload by
                // itself.
                fullScreenError(
                    failure = profile.error,
                    onRetry = { interaction(LogUiState.Retry) }
                )
            }

            is ProfileState.Empty -> {
                // An empty profile shows the spinner only while avatarState is InitialLoad;
                // otherwise this area draws nothing.
                if (avatarState is ProfileScreenState.InitialLoad) {
                    fullScreenCircularLoading()
                }
            }
        }
    }

    // Composed after the SwipeRefresh and outside the state branches, so the photo update message
    // appears with any profile state whenever events is Missing.
    if (events is AvatarState.Missing) {
        CompactLoadingWithText(stringId = R.string.updating_profile_photo)
    }
}
