/*
 * Shared helpers for the experimental features list: a composable that shows a feature's help
 * text, and two analytics calls for viewing the list and toggling a feature. Both analytics calls
 * read GeoApplication.instance, so the application must already be initialised when they run.
 */
package com.pridetix.geocaching.intro.experimentalfeatures

import app.analytics.AnalyticsLogger
import app.analytics.experimentalFeatureLabel
import app.analytics.yesNo
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

@Composable
fun ExperimentalFeature.HelpTextBody() {
    // Uses a 72 dp start inset against a 20 dp end inset, drawn in the secondary text colour.
    Text(
        stringResource(descriptionResId),
        modifier = Modifier.padding(start = 72.dp, top = 8.dp, end = 20.dp),
        color = AppTheme.colors.secondaryText.asColor(),
        style = MaterialTheme.typography.bodyMedium
    )
}

fun trackViewFeaturesList() {
    // The label and value are null because this event belongs to the list as a whole, not to one
    // feature.
    AnalyticsLogger.logExperimentalFeature(
        GeoApplication.instance.applicationContext,
        "View Experimental Features List",
        null,
        null
    )
}

fun ExperimentalFeature.trackFeatureToggle(enabled: Boolean) {
    // Labels the event with the feature and records the new state as a yes/no string.
    AnalyticsLogger.logExperimentalFeature(
        GeoApplication.instance.applicationContext,
        "Toggle Experimental Feature",
        experimentalFeatureLabel,
        enabled.yesNo()
    )
}
