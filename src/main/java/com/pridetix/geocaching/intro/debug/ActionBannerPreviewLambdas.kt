/*
 * Holds composable lambdas that each render one fixed English label in a plain Text, with no
 * resource lookup or theme styling.
 */
package com.pridetix.geocaching.intro.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ActionBannerPreviewLambdas {
    /**
     * The RowScope receiver lets each value fill a row-scoped slot, such as a Material3 Button's
     * content.
     */
    val unsubmittedBannerLambda: @Composable (RowScope.() -> Unit) = {
        Text("Unsubmitted")
    }
    val hasReviewerLogBannerLambda: @Composable (RowScope.() -> Unit) = {
        Text("Has Reviewer Log")
    }
    val changesNeededBannerLambda: @Composable (RowScope.() -> Unit) = {
        Text("Changes Needed")
    }
    val submittedBannerLambda: @Composable (RowScope.() -> Unit) = {
        Text("Submitted")
    }
    val setToTimePublishBannerLambda: @Composable (RowScope.() -> Unit) = {
        Text("Set to Time Publish")
    }
    val newCacheFormBannerLambda: @Composable (RowScope.() -> Unit) = {
        Text("New Cache Form")
    }
}
