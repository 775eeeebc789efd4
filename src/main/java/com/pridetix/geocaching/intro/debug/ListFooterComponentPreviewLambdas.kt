/*
 * Supplies one composable row-content lambda that shows the localized stop-loading string.
 */
package com.pridetix.geocaching.intro.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor

object ListFooterComponentPreviewLambdas {

    val stopLoadingLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            stringResource(R.string.stop_loading),
            color = AppTheme.colors().buttonText.asColor(),
            style = Style.subheadline
        )
    }

}
