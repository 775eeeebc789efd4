/*
 * Shows the explanation of experimental features inside an animated visibility scope: loads a
 * title and a localized paragraph that embeds the forum name, colors that name with the link
 * color, attaches the forum address to the same span under the "URL" tag, and hands title and
 * styled text to expFeaturesInfoView.
 */
package com.pridetix.geocaching.intro.experimentalfeatures

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.ComposableUtil

@Composable
fun AnimatedVisibilityScope.experimentalInfoContent() {
    val title = stringResource(R.string.what_are_exp_features)
    val forumLinkText = stringResource(R.string.geocaching_forum)
    val mAnnotatedString = buildAnnotatedString {
        val fullText = stringResource(R.string.exp_features_info, forumLinkText)

        // Only the first occurrence of the forum name is marked; the style and the annotation
        // below share this start and end.
        val forumLinkTextStart = fullText.indexOf(forumLinkText)
        val forumLinkTextEnd = forumLinkTextStart + forumLinkText.length
        append(fullText)
        addStyle(
            style = SpanStyle(
                color = ComposableUtil.colors().linkColor
            ), start = forumLinkTextStart, end = forumLinkTextEnd
        )
        addStringAnnotation(
            tag = "URL",
            annotation = "https://forums.example/index.php?/forum/224-experimental-features/",
            start = forumLinkTextStart,
            end = forumLinkTextEnd
        )
    }

    expFeaturesInfoView(
        title,
        mAnnotatedString
    )
}
