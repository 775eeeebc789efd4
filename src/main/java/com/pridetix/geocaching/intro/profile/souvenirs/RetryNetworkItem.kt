/*
 * Renders the end-of-pages error item, whose retry button reloads the paging items only when the
 * device reports a network connection; a tap while offline does nothing.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.paging.compose.LazyPagingItems
import com.pridetix.geocaching.intro.database.profile.souvenirs.Souvenir2
import com.pridetix.geocaching.intro.ui.compose.EndOfPagesError
import com.pridetix.geocaching.intro.util.isNetworkAvailable

class RetryNetworkItem(
    private val context: Context,
    private val items: LazyPagingItems<Souvenir2>
) {
    private fun retryIfOnline(context: Context, items: LazyPagingItems<Souvenir2>) {
        // The context and items come in as arguments, but they are the same instances held in the
        // fields.
        if (context.isNetworkAvailable()) items.retry()
    }

    @Composable
    fun renderRetry(scope: LazyItemScope) {
        EndOfPagesError(onRetryClick = { retryIfOnline(context, items) })
    }
}
