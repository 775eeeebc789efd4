/*
 * Composable lambdas reused by the souvenirs list: the first two draw nothing, and the third shows
 * PagedLoading inside a lazy list item.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.ui.compose.PagedLoading

/**
 * Composable lambdas shared by the souvenirs list.
 */
object SouvenirsListFragmentComposableSingletons {
    /**
     * Both this lambda and lambda2 have empty bodies, so they render no content.
     */
    val lambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
    }

    val lambda2: @Composable () -> Unit = {
    }

    val lambda3: @Composable LazyItemScope.() -> Unit = {
        PagedLoading()
    }
}
