/*
 * Keeps two composable lambdas as fields of a nested object, so each is built once and reused: one
 * shows the map content, the other the bottom sheet.
 */
package com.pridetix.geocaching.intro.mainmap.map

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    object NewMapFragmentKt {
        val composable1: @Composable () -> Unit = {
            NewMapContent()
        }

        /**
         * The sheet gets an empty close callback, so invoking it from this lambda changes nothing.
         */
        val composable2: @Composable () -> Unit = {
            NewMapBottomSheet(
                // do nothing
                closeSheet = { },
            )
        }
    }
}
