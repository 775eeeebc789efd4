/*
 * Supplies a composable content lambda for an animated-visibility container that shows a headline
 * and an explanatory paragraph. In that paragraph, the forum name is coloured as a link and tagged
 * with a URL annotation over the same character range.
 */
package com.pridetix.geocaching.intro.experimentalfeatures

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

object ExperimentalFeatureLambdas {
    /**
     * Declared as an AnimatedVisibilityScope extension so it can be passed straight to
     * animated-visibility content; stringResource reads resources during composition.
     */
    val contentLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        ExpFeaturesInfoView(
            headline = stringResource(id = R.string.what_are_exp_features),
            info =
                run {
                    val forumsLinkStr = stringResource(id = R.string.geocaching_forum)
                    val expFeaturesInfoText =
                        stringResource(id = R.string.exp_features_info, forumsLinkStr)
                    buildAnnotatedString {
                        // The range relies on the forum name occurring in the formatted text,
                        // which holds because it is passed as the format argument; the first
                        // occurrence is used.
                        val forumLinkStart = expFeaturesInfoText.indexOf(forumsLinkStr)
                        val forumLinkEnd = forumLinkStart + forumsLinkStr.length
                        append(expFeaturesInfoText)
                        addStyle(
                            SpanStyle(color = AppTheme.colors.link.asColor()),
                            forumLinkStart,
                            forumLinkEnd,
                        )
                        // Spans the same range as the style, so a lookup of "URL" annotations at
                        // any styled offset returns the forum address.
                        addStringAnnotation(
                            "URL",
                            "https://forums.example/forum/experimental-features/",
                            forumLinkStart,
                            forumLinkEnd,
                        )
                    }
                },
        )
    }
}
