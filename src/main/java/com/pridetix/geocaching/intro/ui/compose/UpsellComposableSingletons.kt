/*
 * Provides one shared composable lambda for an upsell action label, kept on an object so the same
 * instance is reused wherever it is passed as row content.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R

object UpsellComposableSingletons {
    /**
     * Bold 16sp text in the theme's action colour with 8dp above and below; it sets no typography
     * style, so other text attributes come from Text's defaults.
     */
    val goPremiumButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(id = R.string.go_premium),
            color = AppTheme.current().actionTextColor().asColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(vertical = 8.dp)
        )
    }
}
