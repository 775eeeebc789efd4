/*
 * Holds reusable composable lambdas for a list screen: a title, an icon, paged-loading list items,
 * a centered progress spinner and an empty placeholder. Because they are vals on a singleton
 * object, each lambda is created once, and callers always pass the same instance. The receiver
 * types tie each lambda to its call site. Item lambdas run inside a lazy list. The spinner runs
 * inside an AnimatedVisibility block.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.PagedLoading
import com.pridetix.geocaching.intro.ui.compose.asColor

object HidesListComposables {
    val titleLambda: @Composable () -> Unit = {
        Text(stringResource(id = R.string.profile_hides_title))
    }

    val openBrowserIconLambda: @Composable (() -> Unit) -> Unit =
        {
            Image(
                painter = painterResource(id = R.drawable.open_browser_small),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }

    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        PagedLoading()
    }

    /**
     * The full-width box is filled with the theme background, so it hides the content behind it
     * while the 48dp spinner sits centered.
     */
    val progressLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background.asColor()),
            contentAlignment = Alignment.Center
        ) {
            // The test tag lets UI tests find this spinner by name.
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(1.dp)
                    .width(48.dp)
                    .height(48.dp)
                    .testTag("CircularProgressIndicator"),
                color = AppTheme.colors.primary.asColor(),
                strokeWidth = 4.dp
            )
        }
    }

    /**
     * Draws nothing, for slots that need a composable but have no content.
     */
    val emptyLambda: @Composable () -> Unit = {}

    /**
     * Renders exactly what itemLambda renders.
     */
    val itemLambda2: @Composable LazyItemScope.() -> Unit =
        {
            PagedLoading()
        }
}
