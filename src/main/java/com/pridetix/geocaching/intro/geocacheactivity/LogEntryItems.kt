/*
 * Renders one entry of a paged GeocacheLogEntity list as an activity row, turning its log type
 * into an icon and action text and its images into ImageInfo. Expansion is held by the caller in a
 * map keyed by list index and shared by all rows. Callbacks from the row send filter results
 * through updateFilterForTab, thumbnail picks through updatePhotosState, and profile or log
 * requests out through onLogInteraction.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.LazyPagingItems
import com.welviro.commons.log.GeocacheLogType
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawActivityLogsRow
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo
import com.pridetix.geocaching.intro.ui.componentlibrary.LoadResult
import com.pridetix.geocaching.intro.util.formatLogDate

@Composable
fun LazyItemScope.LogEntryItems(
    index: Int,
    items: LazyPagingItems<GeocacheLogEntity>,
    expanded: SnapshotStateMap<Int, Boolean>,
    currentUserName: String,
    onLogInteraction: (LogInteraction) -> Unit,
    photoIndex: MutableIntState,
    tabState: MutableState<LogActivityTab>,
    filterA: MutableState<LoadResult>,
    filterB: MutableState<LoadResult>,
    filterC: MutableState<LoadResult>,
    filterD: MutableState<LoadResult>,
    galleryIndex: MutableIntState,
    photoList: MutableState<List<ImageInfo>>,
    gallery: MutableState<Gallery?>
) {
    // The !! requires a loaded entry at this index; a null item, such as a paging placeholder,
    // throws NullPointerException.
    val log = items[index]!!
    val context = LocalContext.current
    // The numeric logTypeId becomes a GeocacheLogType and then metadata supplying the icon and the
    // action text used in the heading below.
    val metaData = GeocacheLogTypeMetadata.fromLogType(GeocacheLogType.fromId(log.logTypeId))
    // An index missing from the map counts as collapsed; onArrowDown writes the new state back
    // under the same index.
    val isExpanded = expanded[index] ?: false

    // Only url, guid and name are carried over from each log image.
    val logImages = log.images.map {
        ImageInfo(
            url = it.url,
            guid = it.guid,
            name = it.name
        )
    }

    // viewProfile sends OpenLog with the whole log, while viewOwnerProfile sends OpenProfile with
    // the owner's name and reference code. isCurrentUser compares owner names, not ids. The
    // favourite overlay appears only when the log used a favourite point.
    DrawActivityLogsRow(
        owner = log.owner.name,
        isCurrentUser = log.owner.name == currentUserName,
        viewProfile = {
            onLogInteraction(
                LogInteraction.OpenLog(log)
            )
        },
        ownerId = log.owner.id,
        nameAndDateString = stringResource(
            R.string.user_action_with_date,
            stringResource(metaData.actionRecommendationStringResource),
            log.logDateUtc.formatLogDate(context)
        ),
        iconImage = painterResource(id = metaData.getImageResource),
        iconOverlay = if (log.isUsedFavoritePoint) painterResource(id = R.drawable.cache_favorited) else null,
        logEntry = log.logBody,
        ownerAvatarUrl = log.owner.avatarUrl,
        images = logImages,
        onFiltered = { result ->
            updateFilterForTab(tabState, filterA, filterB, filterC, filterD, result)
        },
        opened = isExpanded,
        onArrowDown = { isExpanded -> expanded[index] = isExpanded },
        photoIndex = photoIndex,
        onThumbnails = { thumbs, thumbIndex ->
            updatePhotosState(galleryIndex, photoList, gallery, thumbs, thumbIndex)
        },
        viewOwnerProfile = {
            onLogInteraction(
                LogInteraction.OpenProfile(
                    log.owner.name,
                    log.owner.referenceCode
                )
            )
        }
    )
}
