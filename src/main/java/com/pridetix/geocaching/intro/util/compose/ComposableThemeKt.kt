/*
 * Supplies colors and typography to composables: AppTheme puts a ColorPalette and Typography into
 * composition locals, and content reads them there, getting default-constructed instances when no
 * provider sits above it.
 */
package com.pridetix.geocaching.intro.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.pridetix.geocaching.intro.R

val robotoLight = FontFamily(Font(R.font.roboto_light))
val robotoMedium = FontFamily(Font(R.font.roboto_medium))
val robotoRegular = FontFamily(Font(R.font.roboto_regular))

/**
 * Static locals suit rarely changing values: providing a new one recomposes the whole wrapped
 * subtree, not only its readers.
 */
val LocalTypography = staticCompositionLocalOf { Typography() }
val LocalColors = staticCompositionLocalOf { ColorPalette() }


@Composable
fun AppTheme(
    colors: ColorPalette = AppTheme.colors,
    typography: Typography = AppTheme.typography,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(
        LocalTypography provides typography,
        LocalColors provides colors
    ) {
        content()
    }
}
