/*
 * Shows a full-screen error only while the log list's paging refresh has failed, and draws nothing
 * otherwise. The thrown error becomes a NetworkFailure: a ThrowableWrapper gives its wrapped
 * failure, and any other error is wrapped in CauseFailure. The error screen's retry action calls
 * items.retry(), which re-runs the failed paging load.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import androidx.paging.LoadState
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.ui.compose.fullScreenError
import com.pridetix.geocaching.intro.util.NetworkResult

internal class LogErrorContent(
    private val items: LazyPagingItems<GeocacheLogEntity?>,
) {

    @Composable
    fun Content(animatedVisibilityScope: AnimatedVisibilityScope, i: Int) {
        // Only the refresh state is checked, so errors while appending or prepending pages do not
        // show this screen.
        if (items.loadState.refresh is LoadState.Error) {
            val error = (items.loadState.refresh as LoadState.Error).error
            // For example, a ThrowableWrapper holding failure F yields F, and an IOException
            // yields CauseFailure(IOException). The IllegalStateException is used only when the
            // wrapped failure is null and refresh is no longer an Error on the second read.
            val networkFailure = (error as? NetworkFailure.ThrowableWrapper)?.failure
                ?: NetworkFailure.CauseFailure((items.loadState.refresh as? LoadState.Error)?.error ?: IllegalStateException())
            fullScreenError(
                networkResult = NetworkResult.Failure(networkFailure),
            ) {
                items.retry()
            }
        }
    }
}
