/*
 * Holds fixed composable lambdas. Four of them each render one string resource as text, and one
 * draws a full-width divider 1 dp high in the theme's divider color.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

/**
 * Shared composable content lambdas used by the geocache details screen.
 */
internal object ComposableLambdas {

    /**
     * Each lambda is a val on an object, so it is one instance. Passing it to a composable gives
     * the same reference on every recomposition.
     */
    val editBannerLambda: @Composable () -> Unit = { Text(stringResource(R.string.action_banner_edit_cache)) }
    val addToListLambda: @Composable () -> Unit = { Text(stringResource(R.string.add_to_list)) }
    val geocacheNoteLambda: @Composable () -> Unit = { Text(stringResource(R.string.geocache_note)) }
    val shareLambda: @Composable () -> Unit = { Text(stringResource(R.string.share)) }

    /**
     * The LazyItemScope receiver lets this be passed directly as the content of a lazy list item.
     */
    val dividerItemLambda: @Composable LazyItemScope.() -> Unit = {
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppTheme.colors.divider.asColor()
        )
    }
}
