/*
 * Renders the error view for the activity list when the state from items.loadState.d() is
 * LoadState.Error, and draws nothing otherwise. The error is turned into a NetworkFailure and
 * wrapped in ErrorInfo.Failure for ComposeHelpers.ErrorView, whose retry callback calls items.l().
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.v_2
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.ui.compose.ComposeHelpers
import com.pridetix.geocaching.intro.util.ErrorInfo

/**
 * Shows the load error of the activity list together with a retry action.
 */
internal class LogActivityErrorContent(
    private val items: LazyPagingItems<LogActivityItem>,
    private val errorShown: MutableState<Boolean>
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {

    /**
     * Unlike the two button classes, there is no skip check on changed, so the body runs on every
     * invoke.
     */
    override fun invoke(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int
    ) {
        if (v_2.P()) {
            v_2.Y(-1176384354, changed, -1, "com.pridetix.geocaching.intro.geocacheactivity.ActivityScreen.<anonymous>.<anonymous>.<anonymous> (LogActivityFragment2.kt:456)")
        }
        // Mark that the error was shown
        errorShown.value = true

        when (val loadState = items.loadState.d()) {
            is LoadState.Error -> {
                val throwable = loadState.error
                // A NetworkFailure.ThrowableWrapper supplies its own failure; any other throwable,
                // say an IOException, becomes NetworkFailure.Unknown(IOException). The fallback
                // reads loadState.d() a second time and uses a new IllegalStateException only if
                // that second read is not an Error.
                val failure = (throwable as? NetworkFailure.ThrowableWrapper)?.failure
                    ?: NetworkFailure.Unknown(
                        (items.loadState.d() as? LoadState.Error)?.error ?: IllegalStateException()
                    )
                val error = ErrorInfo.Failure(failure)
                // Retry callback is remembered while the paging items stay the same
                composer.V(-75942504)
                // The lambda depends only on items: a new LazyPagingItems instance gives a new
                // lambda, while the same instance keeps the stored one.
                val itemsChanged = composer.D(items)
                var retry = composer.B()
                if (itemsChanged || retry == Composer.Empty) {
                    retry = { items.l() }
                    composer.t(retry)
                }
                @Suppress("UNCHECKED_CAST")
                val onRetry = retry as () -> Unit
                composer.P()
                ComposeHelpers.ErrorView(error, null, 0, 0, 0, onRetry, composer, 0, 30)
            }
            else -> {}
        }

        if (v_2.P()) {
            v_2.X()
        }
    }
}
