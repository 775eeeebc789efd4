/*
 * Renders the error row shown after the last loaded page of souvenirs. Its retry button goes to
 * the paging items held by the instance.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.pridetix.geocaching.intro.database.profile.souvenirs.Souvenir2
import com.pridetix.geocaching.intro.ui.compose.EndOfPagesError
import com.pridetix.geocaching.intro.util.isNetworkAvailable

internal class RetryItemContent(
    private val context: Context,
    private val items: LazyPagingItems<Souvenir2>,
) {
    private fun retryIfOnline(
        context: Context,
        items: LazyPagingItems<Souvenir2>,
    ) {
        // Offline, a click does nothing, so the error row stays until a later click finds a
        // connection.
        if (context.isNetworkAvailable()) {
            items.retry()
        }
    }

    @Composable
    fun renderRetry(scope: LazyItemScope) {
        EndOfPagesError(
            onRetryClick = { retryIfOnline(context, items) },
        )
    }
}
