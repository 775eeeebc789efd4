/*
 * Holds three reusable composable lambdas for list loading states: a full-screen circular spinner
 * on the theme background for animated visibility, an empty placeholder, and a paged-loading
 * indicator for lazy list items.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.PagedLoading
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading

object FindsListComposables {
    val animatedVisibilityContent: @Composable() (AnimatedVisibilityScope.() -> Unit) = {
        Box(Modifier.background(AppTheme.colors.background.asColor())) {
            fullScreenCircularLoading()
        }
    }

    /**
     * Draws nothing, so a slot that needs some content can stay blank.
     */
    val placeholderContent: (@Composable () -> Unit) = {
    }

    val lazyItemContent: @Composable() (LazyItemScope.() -> Unit) = {
        PagedLoading()
    }
}
