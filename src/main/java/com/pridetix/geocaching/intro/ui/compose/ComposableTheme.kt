package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.pridetix.geocaching.intro.R

val fontLight = FontFamily(Font(R.font.roboto_light))
val fontMedium = FontFamily(Font(R.font.roboto_medium))
val fontRegular = FontFamily(Font(R.font.roboto_regular))

/**
 * A static local recomposes everything under its provider when the value changes. This default
 * applies when no AppTheme wraps the content.
 */
val LocalExtras = staticCompositionLocalOf {
    AppTypography()
}

val LocalColors = staticCompositionLocalOf {
    AppTheme()
}

@Composable
fun AppTheme(
    colors: AppTheme = AppTheme.current,
    typography: AppTypography = AppThemeDefaults.typography,
    content: @Composable () -> Unit
) {
    // Setting LocalContentColor lets text and icons without an explicit color pick up the theme
    // color.
    CompositionLocalProvider(
        LocalExtras provides typography,
        LocalColors provides colors,
        LocalContentColor provides colors.fnp.toColor()
    ) {
        content()
    }
}

private val TextStyle.fnp: TextStyle
    @Composable
    get() = copy(color = AppTheme.current.fnp.toColor())

/**
 * Must be read during composition; only the color is replaced.
 */
val TextStyle.fns: TextStyle
    @Composable
    get() = copy(color = AppTheme.current.fns.toColor())
