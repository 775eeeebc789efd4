/*
 * Exposes the choose-username title and message as composable lambda values for callers.
 */
package com.pridetix.geocaching.intro.activities.chooseusername

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

object ChooseUsernameComposables {
    val titleLambda: @Composable () -> Unit = {
        ChooseUsernameTitle.Content()
    }

    /**
     * Needs an AnimatedVisibilityScope receiver to be invoked.
     */
    val messageLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        ChooseUsernameMessage.Content()
    }
}
