package com.pridetix.geocaching.intro.util

import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

/**
 * True when the last refresh, prepend or append of these items ended in an error.
 */
fun <T : Any> LazyPagingItems<T>.hasLoadError(): Boolean =
    loadState.refresh is LoadState.Error ||
        loadState.prepend is LoadState.Error ||
        loadState.append is LoadState.Error
