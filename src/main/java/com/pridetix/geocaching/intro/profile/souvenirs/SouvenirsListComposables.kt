/*
 * Keeps composable lambdas as object fields, so each is built once and reused; two show the paged
 * loading indicator as a lazy list item, the others render nothing.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.ui.compose.PagedLoading

object SouvenirsListComposables {
    /**
     * Empty content for an animated visibility block.
     */
    val animatedVisibilityLambda1: @Composable() AnimatedVisibilityScope.() -> Unit = {}

    val listItemLambda: @Composable() LazyItemScope.() -> Unit = {
        PagedLoading()
    }

    val animatedVisibilityLambda2: @Composable() AnimatedVisibilityScope.() -> Unit = {}

    val listItemLambda2: @Composable() LazyItemScope.() -> Unit = {
        PagedLoading()
    }

    /**
     * Empty column content.
     */
    val columnLambda: @Composable() () -> Unit = {}

}
