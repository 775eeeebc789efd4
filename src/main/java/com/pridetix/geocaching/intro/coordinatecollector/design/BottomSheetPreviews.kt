/*
 * Renders CustomBottomSheetContent with fixed inputs for the Idle, Collecting and two Collected
 * states. Each one builds its own AnalyticsRepo from the current composition's context. The two
 * Collected cases share latitude and longitude and differ only in accuracy, rating and method, so
 * they set a POOR averaged fix against an EXCELLENT single fix.
 */
package com.pridetix.geocaching.intro.coordinatecollector.design

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.coordinatecollector.util.AccuracyRating
import com.pridetix.geocaching.intro.coordinatecollector.util.Method
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import coordinates.CollectedCoordinate

private val progressLambda: @Composable RowScope.() -> Unit = {
    CircularProgressIndicator(
        modifier = Modifier.size(18.dp),
        color = AppTheme.colors.onSurfaceVariant.asColor(),
        strokeWidth = 1.8.dp
    )
}

@Composable
private fun previewOne() {
    // The repo is built inline from LocalContext.current without remember, so a new instance is
    // created on every composition of this function.
    CustomBottomSheetContent(
        CollectState.Idle,
        analyticsRepo = AnalyticsRepo(LocalContext.current)
    )
}

@Composable
private fun previewTwo() {
    CustomBottomSheetContent(
        CollectState.Collecting,
        analyticsRepo = AnalyticsRepo(LocalContext.current)
    )
}

@Composable
private fun previewThree() {
    // The rating is passed explicitly rather than computed from accuracy, so 28.2f paired with
    // POOR is a chosen combination, and the unnamed positional values are left at zero or null.
    CustomBottomSheetContent(
        CollectState.Collected(
            CollectedCoordinate(
                latitude = 47.600000,
                longitude = -122.300000,
                accuracy = 28.2f,
                rating = AccuracyRating.POOR,
                0L,
                null,
                method = Method.AVERAGED,
                null,
                0,
                0
            )
        ),
        analyticsRepo = AnalyticsRepo(LocalContext.current)
    )
}

@Composable
private fun previewFour() {
    // Same location as previewThree, but 4.1f accuracy, an EXCELLENT rating and the SINGLE method
    // give the opposite end of the accuracy range.
    CustomBottomSheetContent(
        CollectState.Collected(
            CollectedCoordinate(
                latitude = 47.600000,
                longitude = -122.300000,
                accuracy = 4.1f,
                rating = AccuracyRating.EXCELLENT,
                0L,
                null,
                method = Method.SINGLE,
                null,
                0,
                0
            )
        ),
        analyticsRepo = AnalyticsRepo(LocalContext.current)
    )
}
