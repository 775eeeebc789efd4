/*
 * Holds one BannerState in Compose state and renders ActionBanner from it, with one button per
 * state below the banner. Tapping a button writes a new value into bannerState. Because the banner
 * reads that state, the write recomposes it and the banner redraws in the chosen state, with the
 * edit action hidden throughout.
 */
package com.pridetix.geocaching.intro.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.toColor
import com.pridetix.geocaching.intro.ui.componentlibrary.ActionBanner
import com.pridetix.geocaching.intro.ui.componentlibrary.BannerState

/**
 * Debug preview screen that shows an ActionBanner above a column of buttons. Each button switches
 * the banner to one BannerState, so every variant can be checked by hand. The banner's own actions
 * only print.
 */
@Composable
fun ActionBannerPreview() {
    // remember keeps the state across recompositions only, so a configuration change starts again
    // from Unsubmitted.
    var bannerState by remember { mutableStateOf<BannerState>(BannerState.Unsubmitted()) }
    Column(
        modifier = Modifier.fillMaxSize().background(AppTheme.colors.background.toColor()).padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // bannerState is read here as the first argument, so any write from the buttons below
        // recomposes this banner.
        ActionBanner(
            bannerState,
            hideEditAction = true,
            hyperlinkClick = { println("Respond/Secondary Action Clicked!") },
            onPrimaryClick = { println("Primary Action Clicked!") }
        )
        Spacer(Modifier.height(24.dp))
        Text("Change Banner State:", style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(16.dp))
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // stringResource is composable, so the text is read here during composition and
            // captured by the onClick lambda, which cannot call it.
            val changesNeededBody = stringResource(R.string.action_banner_changes_needed_body)
            // with brings the members of ActionBannerPreviewLambdas into scope, so each button's
            // content can name its lambda directly.
            with(ActionBannerPreviewLambdas) {
                // States written with parentheses are constructed anew on each tap. Submitted,
                // SetToTimePublish and NewCacheForm are single values used as they are.
                Button(onClick = { bannerState = BannerState.Unsubmitted() }, content = unsubmittedBannerLambda)
                Button(onClick = { bannerState = BannerState.HasReviewerLog(changesNeededBody) }, content = hasReviewerLogBannerLambda)
                Button(onClick = { bannerState = BannerState.ChangesNeeded() }, content = changesNeededBannerLambda)
                Button(onClick = { bannerState = BannerState.Submitted }, content = submittedBannerLambda)
                Button(onClick = { bannerState = BannerState.SetToTimePublish }, content = setToTimePublishBannerLambda)
                Button(onClick = { bannerState = BannerState.NewCacheForm }, content = newCacheFormBannerLambda)
            }
        }
    }
}
