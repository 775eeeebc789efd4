/*
 * Holds fixed composable lambdas, grouped in nested objects by screen: full-screen loading
 * indicators, empty slots, paging indicators and an info icon. Each val is built once, when its
 * object is first accessed, and then reused.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.PagedLoading
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading

internal object ComposableSingletons {

    /**
     * Its only lambda is empty and draws nothing.
     */
    internal object HideCacheFragmentKt {
        val `lambda-1`: @Composable () -> Unit = {
        }
    }

    internal object FindsListFragmentKt {
        /**
         * Its AnimatedVisibilityScope receiver means it can only be passed where that scope is
         * supplied.
         */
        val `lambda-1`: @Composable AnimatedVisibilityScope.() -> Unit = {
            fullScreenCircularLoading()
        }

        /**
         * Empty slot that draws nothing.
         */
        val `lambda-2`: @Composable () -> Unit = {
        }

        /**
         * Its LazyItemScope receiver makes it usable only as a lazy list item, here a paging
         * indicator.
         */
        val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
            PagedLoading()
        }
    }

    /**
     * Same three lambdas, in the same order, as FindsListFragmentKt.
     */
    internal object HidesListFragmentKt {
        val `lambda-1`: @Composable AnimatedVisibilityScope.() -> Unit = {
            fullScreenCircularLoading()
        }

        val `lambda-2`: @Composable () -> Unit = {
        }

        val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
            PagedLoading()
        }
    }

    internal object OtherHidesListFragmentKt {
        val `lambda-1`: @Composable () -> Unit = {
            Icon(
                painter = painterResource(id = R.drawable.info_2),
                contentDescription = stringResource(id = R.string.info),
                tint = Color.Unspecified,
            )
        }

        val `lambda-2`: @Composable AnimatedVisibilityScope.() -> Unit = {
            fullScreenCircularLoading()
        }

        val `lambda-3`: @Composable () -> Unit = {
        }

        /**
         * Lazy list item that shows the paging indicator.
         */
        val `lambda-4`: @Composable LazyItemScope.() -> Unit = {
            PagedLoading()
        }
    }
}
