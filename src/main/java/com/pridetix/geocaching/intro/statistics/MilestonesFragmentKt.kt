/*
 * Renders the user's geocaching milestones in Jetpack Compose as a pull-to-refresh screen driven
 * by MilestonesViewModel. MilestoneScreenContent collects the milestone state and the refresh
 * flag. A pull asks the view model to reload, and the current MilestoneState subtype decides what
 * is drawn: a list, an empty placeholder, a spinner, an error, or nothing. In the list, a
 * next-goal header comes first, followed by one row per milestone. Active and archived rows are
 * built from the same badge, label, name and found-date pieces, but archived rows use muted
 * colours, carry an archived tag and do not respond to clicks.
 */
package com.pridetix.geocaching.intro.statistics

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.profile.UserMilestoneEntity
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.profile.EmptyElements
import com.pridetix.geocaching.intro.profile.FullScreenEmpty
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.GenericError
import com.pridetix.geocaching.intro.ui.compose.toColor
import com.pridetix.geocaching.intro.util.FormatUtils
import com.pridetix.geocaching.intro.util.isNetworkAvailable
import com.pridetix.geocaching.intro.util.withAlpha
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MilestoneScreenContent(
    viewModel: MilestonesViewModel,
    onRetry: () -> Unit,
    openCacheDetails: (String) -> Unit,
    openMainMap: () -> Unit,
    paddingValues: PaddingValues
) {
    // Both flows are collected with lifecycle awareness, so each emission from the view model
    // recomposes this screen.
    val milestones by viewModel.milestones.collectAsStateWithLifecycle()
    val isRefreshing by viewModel.isRefreshing.collectAsStateWithLifecycle()
    // The pull indicator follows the view model's isRefreshing flag rather than its own local
    // state.
    val refreshState = rememberSwipeRefreshState(isRefreshing)
    val hapticFeedback = LocalHapticFeedback.current

    // A pull first gives long-press haptic feedback and then asks the view model to reload. The
    // indicator's colours come from the app theme.
    SwipeRefresh(
        onRefresh = {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            viewModel.refreshUserMilestones()
        },
        modifier = Modifier
            .padding(paddingValues)
            .background(AppTheme.colors.screenBackground.toColor()),
        state = refreshState,
        indicator = { state, trigger ->
            SwipeRefreshIndicator(
                state = state,
                refreshTriggerDistance = trigger,
                backgroundColor = AppTheme.colors.refreshIndicatorContainer.toColor(),
                contentColor = AppTheme.colors.refreshIndicator.toColor()
            )

        }
    ) {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // Binding the state to a local val lets the LoadedState branch smart-cast and read
            // total and milestones.
            when (val state = milestones) {
                is MilestoneState.LoadedState -> {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // The next-goal header is a single lazy item, so it scrolls away together
                        // with the rows.
                        item {
                            MilestoneNextGoal(state.total)
                            HorizontalDivider(
                                color = AppTheme.colors.divider.toColor()
                            )
                        }
                        // A divider follows every milestone. Archived milestones get the variant
                        // that takes no click callback.
                        items(state.milestones) { item ->
                            if (item.isArchived) {
                                MilestoneListItemArchived(milestone = item)
                            } else {
                                MilestoneListItem(milestone = item, clickToCacheDetails = openCacheDetails)
                            }
                            HorizontalDivider(
                                color = AppTheme.colors.divider.toColor()
                            )
                        }
                    }
                }

                is MilestoneState.IdleState -> {
                    Box(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        FullScreenEmpty(
                            elements = EmptyElements.MILESTONES,
                            onPrimaryClick = { openMainMap() }
                        )
                    }
                }

                is MilestoneState.HiddenState -> {
                    // The full-screen spinner is skipped while a pull refresh is running, so only
                    // the pull indicator is visible at that time.
                    if (isRefreshing.not()) {
                        fullScreenCircularLoading()
                    }
                }

                is MilestoneState.FailedState -> {
                    Box(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // Connectivity is checked when this branch composes. It decides only
                        // whether the offline snackbar starts out visible.
                        MilestoneError(
                            isOffline = !LocalContext.current.isNetworkAvailable(),
                            onRetry = onRetry
                        )
                    }

                }

                // EmptyState is matched by equality rather than by type and draws nothing inside
                // the Box.
                MilestoneState.EmptyState -> {}
            }
        }
    }
}

@Composable
fun MilestoneListItem(milestone: UserMilestoneEntity, clickToCacheDetails: (String) -> Unit) {
    // The interaction source is remembered so the ripple keeps its press state across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    Row(
        modifier = (if (milestone.geocacheCode != null) {
            Modifier.clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(color = AppTheme.colors.rippleColor.toColor().withAlpha(0.12f)),
                onClick = {
                    clickToCacheDetails(milestone.geocacheCode)
                }
            )
        } else {
            Modifier
        })
            .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp)
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically
    ) {
        BadgeImage(milestone.rank)
        Column(
            modifier = Modifier.padding(start = 12.dp)
        ) {
            // Lab caches show only the milestone label. Every other cache type adds the geocache
            // code through NonLabCacheItem.
            if (milestone.geocacheTypeId == CacheType.LAB.id) {
                LabCacheItem(milestone = milestone)
            } else {
                NonLabCacheItem(milestone = milestone)
            }
            Text(
                text = milestone.name,
                color = AppTheme.colors.primaryText.toColor(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium
            )
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                FindImage(milestone.isArchived)
                Text(
                    text = stringResource(id = R.string.found_on),
                    color = AppTheme.colors.primaryText.toColor()
                )
                // The leading space separates the formatted found date from the preceding "found
                // on" text.
                Text(
                    text = " " + FormatUtils.formatIsoLocalDate(LocalContext.current, milestone.geocacheFoundDateUtc),
                    color = AppTheme.colors.primaryText.toColor()
                )
            }
        }
    }
}

/**
 * Draws the generic error with its retry action, and shows a dismissible snackbar above it when
 * the device was offline.
 */
@Composable
fun MilestoneError(isOffline: Boolean, onRetry: () -> Unit) {
    // The flag is seeded from isOffline only on first composition. Later changes to isOffline do
    // not reopen the snackbar once it has been closed.
    var showError by remember { mutableStateOf(isOffline) }
    if (showError) {
        // The snackbar's body is empty. Its only content is the close action, which hides it by
        // clearing showError.
        Snackbar(
            modifier = Modifier.padding(6.dp),
            action = {
                Text(
                    text = stringResource(id = R.string.close),
                    modifier = Modifier.clickable { showError = false }
                )
            },
        ) {}
    }
    // The generic error with retry is drawn whether or not the snackbar is showing.
    GenericError(
        onRetry = onRetry,
        modifier = Modifier.fillMaxSize()
    )
}

@Composable
fun MilestoneNextGoal(total: Int) {
    Row(
        modifier = Modifier
            .padding(start = 4.dp, end = 0.dp, top = 12.dp, bottom = 12.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        // getQuantityString picks the plural form from total and also passes total as the format
        // argument. For example, a total of 1 selects the singular form in English and inserts
        // "1".
        val nextText = LocalContext.current.resources.getQuantityString(R.plurals.next_milestone_award, total, total)
        Text(
            text = nextText,
            color = AppTheme.colors.nextGoalText.toColor(),
            fontSize = 14.sp
        )
    }
}

@Composable
private fun BadgeImage(id: Int) {
    // The drawable is chosen from the rank by MilestoneIcons, and the rank number is also
    // formatted into the content description.
    Image(
        painter = painterResource(id = MilestoneIcons.INSTANCE.getMilestoneDrawable(id)),
        modifier = Modifier.size(44.dp),
        contentScale = ContentScale.Crop,
        contentDescription = stringResource(id = R.string.cd_milestone_rank, id)
    )
}

@Composable
private fun FindImage(isArchived: Boolean) {
    // Archived finds get a separate log icon. The null content description keeps the icon out of
    // accessibility output, so the neighbouring text carries the meaning.
    Image(
        painter = painterResource(
            id =
            if (isArchived) {
                R.drawable.log_type_found_archived
            } else {
                R.drawable.log_type_found
            }),
        modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp),
        contentScale = ContentScale.Crop,
        contentDescription = null
    )
}

@Composable
fun LabCacheItem(milestone: UserMilestoneEntity) {
    // The label comes from milestoneLabel, which needs a Context, so LocalContext is read during
    // composition.
    Text(
        text = milestone.milestoneLabel(LocalContext.current),
        color = AppTheme.colors.primaryText.toColor()
    )
}

@Composable
fun NonLabCacheItem(milestone: UserMilestoneEntity) {
    // The label and the geocache code are combined through the s_s_pipe_split format string.
    // geocacheCode must be non-null here, because the !! throws a NullPointerException when it is
    // null.
    Text(
        text = stringResource(
            R.string.s_s_pipe_split,
            milestone.milestoneLabel(LocalContext.current),
            milestone.geocacheCode!!
        ),
        color = AppTheme.colors.primaryText.toColor()

    )
}

@Composable
fun ArchivedItem() {
    Row(
        modifier = Modifier.padding(start = 12.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
    ) {
        // The archived word is uppercased using the device's default locale.
        Text(
            text = stringResource(id = R.string.archived).uppercase(Locale.getDefault()),
            color = AppTheme.colors.archivedLabel.toColor()
        )
    }
}

/**
 * Shows the archived variant of a milestone row: it has the same layout as MilestoneListItem but
 * uses archivedText colours, adds an archived tag beside the label, and has no click handling.
 */
@Composable
fun MilestoneListItemArchived(milestone: UserMilestoneEntity) {
    Row(
        Modifier
            .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp)
            .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically
    ) {
        BadgeImage(milestone.rank)
        Column(
            Modifier.padding(start = 12.dp)
        ) {

            // The label and the archived tag sit side by side, unlike the active row, where the
            // label stands alone.
            Row {
                if (milestone.geocacheTypeId == CacheType.LAB.id) {
                    LabCacheItem(milestone)
                } else {
                    NonLabCacheItem(milestone)
                }
                ArchivedItem()
            }
            // The name is limited to one ellipsized line, as in the active row, so archived and
            // active rows keep matching heights.
            Text(
                text = milestone.name,
                color = AppTheme.colors.archivedText.toColor(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium
            )
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                FindImage(milestone.isArchived)
                Text(
                    text = stringResource(id = R.string.found_on),
                    color = AppTheme.colors.archivedText.toColor()
                )
                Text(
                    text = " " + FormatUtils.formatIsoLocalDate(LocalContext.current, milestone.geocacheFoundDateUtc),
                    color = AppTheme.colors.archivedText.toColor()
                )
            }
        }
    }
}
