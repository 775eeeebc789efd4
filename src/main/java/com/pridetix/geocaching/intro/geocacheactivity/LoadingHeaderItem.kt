/*
 * Draws a row of paged activity photos as a lazy list item, wiring the row's action to open a
 * gallery built over the same paged items.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawActivityPhotosRow
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo

@Composable
fun LazyItemScope.LoadingHeaderItem(
    items: LazyPagingItems<ImageInfo>,
    gallery: MutableState<Gallery?>,
    photoIndex: MutableIntState
) {
    // The lambda wraps the very LazyPagingItems shown in the row in Gallery.PagedPhotos, so the
    // gallery reads from the same paged source; photoIndex is passed through as shared state.
    DrawActivityPhotosRow(
        items,
        { gallery.value = Gallery.PagedPhotos(items) },
        photoIndex
    )
}
