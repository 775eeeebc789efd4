/*
 * Shows the photos from a cache's logs as a full-screen, two-column paged grid under a back top
 * bar. A single when block picks exactly one body: an error screen, a spinner, an empty screen or
 * the grid itself. Each grid cell loads its own thumbnail with Coil and keeps its own load state.
 * Success or failure sets the clickable flag on that cell's ImageInfo. Back and photo clicks are
 * reported to the caller through onClose and onPhotoClicked(index).
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.profile.EmptyElements
import com.pridetix.geocaching.intro.profile.FullScreenEmpty
import com.pridetix.geocaching.intro.profile.imageLoader
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo
import com.pridetix.geocaching.intro.ui.componentlibrary.placeholder
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBarWithTitle
import com.pridetix.geocaching.intro.ui.compose.clickableWithInteractionSource
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.fullScreenError
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import com.pridetix.geocaching.intro.util.getThumbnailUrl
import com.pridetix.geocaching.intro.util.NetworkResult
import com.pridetix.geocaching.intro.util.isRefreshLoading

/**
 * The caller passes in the grid state, so the caller decides how long the scroll position lives.
 */
@Composable
fun DrawImageGrid(
    pictures: LazyPagingItems<ImageInfo>,
    lazyGridState: LazyGridState,
    onClose: () -> Unit,
    onPhotoClicked: (Int) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(resolveColor(AppTheme.colors.background))
    ) {
        BackTopBarWithTitle(
            title = stringResource(R.string.photos_from_logs),
            onBackClick = { onClose() }
        )
        // Branches are checked in order. A refresh error therefore replaces the grid even when
        // items are already loaded. The spinner appears only while the list is still empty, so
        // items already shown stay visible during later loads.
        when {
            pictures.loadState.refresh is LoadState.Error -> {
                // A NetworkFailure.ThrowableWrapper is unwrapped to its inner failure. Any other
                // throwable is wrapped in NetworkFailure.Other. The IllegalStateException is used
                // only if no error can be read at all.
                val error = ((pictures.loadState.refresh as LoadState.Error).error as? NetworkFailure.ThrowableWrapper)?.failure
                    ?: NetworkFailure.Other(
                        (pictures.loadState.refresh as? LoadState.Error)?.error ?: IllegalStateException()
                    )
                // Retry asks the paging source to repeat the load that failed.
                fullScreenError(
                    result = NetworkResult.Failure(error),
                    onRetry = { pictures.retry() }
                )
            }

            // isIdle is false while any load is still running. Combined with zero items, this
            // means the first page has not arrived yet.
            !pictures.loadState.isIdle && pictures.itemCount == 0 -> {
                fullScreenCircularLoading()
            }

            // Reached only once all loads are idle and nothing came back.
            pictures.itemCount == 0 -> {
                FullScreenEmpty(EmptyElements.PHOTOS_FROM_LOGS)
            }

            else -> {
                // Fixed two columns, with 3 dp gaps between cells and above the first row.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier
                        .background(resolveColor(AppTheme.colors.background)),
                    state = lazyGridState,
                    contentPadding = PaddingValues(top = 3.dp),
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                    horizontalArrangement = Arrangement.spacedBy(3.dp),
                ) {
                    // Reading pictures[index] also tells Paging which position is being viewed, so
                    // nearing the end loads more pages. A null item, meaning not loaded yet, draws
                    // no cell.
                    items(pictures.itemCount) { index ->
                        val geocacheLogImage = pictures[index]
                        // Remembered inside the item, so each cell tracks its own load state,
                        // starting at Loading.
                        var imageLoadState by remember {
                            mutableStateOf(ImageLoadState.Loading)
                        }
                        geocacheLogImage?.let { imageData ->
                            val requestBuilder = ImageRequest.Builder(LocalContext.current)
                                .data(imageData.url.getThumbnailUrl())
                            // onError sets NotFound, which recomposes this cell and takes this
                            // branch.
                            if (imageLoadState == ImageLoadState.NotFound) {
                                // A changing parameter makes a failed image get requested again
                                requestBuilder.setParameter("load_state", System.currentTimeMillis())
                            }
                            // The callbacks set the shared ImageInfo's clickable flag to match the
                            // latest load result for this cell.
                            val painter = rememberAsyncImagePainter(
                                model = requestBuilder
                                    .placeholder(R.drawable.thumbnail_placeholder)
                                    .build(),
                                imageLoader = imageLoader,
                                onSuccess = {
                                    imageLoadState = ImageLoadState.Found
                                    imageData.clickable = true
                                },
                                onError = {
                                    imageLoadState = ImageLoadState.NotFound
                                    imageData.clickable = false
                                }
                            )
                            Box {
                                // The click reports the grid index rather than the ImageInfo
                                // itself. aspectRatio(1f) makes every cell square, and Crop fills
                                // that square without distortion.
                                Image(
                                    painter = painter,
                                    contentDescription = imageData.title,
                                    modifier = Modifier
                                        .background(placeholder())
                                        .fillMaxSize()
                                        .aspectRatio(1f)
                                        .clickableWithInteractionSource(
                                            interactionSource = remember { MutableInteractionSource() },
                                            onClick = { onPhotoClicked(index) }
                                        ),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                    }

                    // While any load is running, one empty item is added at the end. Its span of 2
                    // equals the column count, so it takes a whole row of its own.
                    if (!pictures.loadState.isIdle) {
                        item(
                            span = { GridItemSpan(2) }
                        ) {}
                    }
                }
            }
        }
    }
}
