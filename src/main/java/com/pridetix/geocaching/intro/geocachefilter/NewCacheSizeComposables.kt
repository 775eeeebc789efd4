/*
 * Provides the OK button label for the cache size filter as a composable lambda whose receiver is
 * RowScope.
 */
package com.pridetix.geocaching.intro.geocachefilter

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor

/**
 * Unlike the attribute OK label, this one sets its own primaryAction colour, a font weight of 500
 * and centred alignment. These explicit Text parameters take precedence over the same properties
 * in the subheadlineEmphasis style.
 */
object NewCacheSizeComposables {
    // OK button label, used as RowScope content
    val newCacheSizeLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ok),
            style = Style.subheadlineEmphasis,
            color = asColor(AppTheme.colors.primaryAction),
            fontWeight = FontWeight(500),
            textAlign = TextAlign.Center
        )
    }
}
