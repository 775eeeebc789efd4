/*
 * Builds the explanatory text for the experimental features screen and shows it through
 * ExpFeaturesInfoView. The forum name inside the info text is colored as a link and tagged with
 * the forum address.
 */
package com.pridetix.geocaching.intro.experimentalfeatures

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.AppTheme

internal object ComposableSingletons {
    object ExperimentalFragmentKt {
        val `lambda-1`: @Composable AnimatedVisibilityScope.() -> Unit = {
            val string = stringResource(id = R.string.what_are_exp_features)
            val string2 = stringResource(id = R.string.geocaching_forum)
            val url = "https://forums.example/index.php?/forum/224-experimental-features/"
            val infoText = stringResource(id = R.string.exp_features_info, string2)
            val linkIndex = infoText.indexOf(string2)
            // Highlights the forum name and tags it with the forum URL
            val infoWithAnnotatedLink = buildAnnotatedString {
                append(infoText)
                // The style and the URL annotation cover the same range, from the first occurrence
                // of the forum name to its end. For example, a name of length 5 found at index 10
                // spans 10 to 15, so the annotated span matches the colored text exactly.
                addStyle(
                    style = SpanStyle(color = AppTheme.colors().linkColor),
                    start = linkIndex,
                    end = linkIndex + string2.length
                )
                addStringAnnotation(
                    tag = "URL",
                    annotation = url,
                    start = linkIndex,
                    end = linkIndex + string2.length
                )
            }
            ExpFeaturesInfoView(headingText = string, body = infoWithAnnotatedLink)
        }
    }
}
