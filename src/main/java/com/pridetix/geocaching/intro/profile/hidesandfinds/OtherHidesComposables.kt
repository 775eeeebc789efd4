/*
 * Shared composable lambdas for another list screen. They cover an info icon, a full-screen
 * loading indicator shown under AnimatedVisibility, paged-loading list items and an empty
 * placeholder. As object vals, each is built once and reused.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.PagedLoading
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading

object OtherHidesComposables {

    /**
     * Color.Unspecified keeps the drawable's own colors. The description string gives
     * accessibility services a label.
     */
    val infoIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.info_2),
            contentDescription = stringResource(R.string.info),
            tint = Color.Unspecified
        )
    }

    val animatedVisibilityLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        fullScreenCircularLoading()
    }
    /**
     * Draws nothing, for optional slots left blank.
     */
    val emptyLambda: @Composable () -> Unit = {}
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        PagedLoading()
    }
}
