/*
 * Holds a prebuilt composable lambda that draws a bold, centred OK label inside a row scope, such
 * as a button's content. Because it is a val in an object, every caller shares the same lambda
 * instance.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style

/**
 * Being internal, lambda1 can only be referenced from code in the same module.
 */
internal object UpsellComponentsSingletons {
    // Bold "OK" label shown inside a text button
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ok),
            color = colorResource(AppTheme.colors().textButtonColor()),
            fontWeight = FontWeight(700),
            textAlign = TextAlign.Center,
            style = Style.getFootnoteEmphasis(),
        )
    }
}
