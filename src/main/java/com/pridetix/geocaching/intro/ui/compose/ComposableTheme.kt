package com.pridetix.geocaching.intro.ui.compose

import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.pridetix.geocaching.intro.R

val fontLight = FontFamily(Font(R.font.roboto_light))
val fontMedium = FontFamily(Font(R.font.roboto_medium))
val fontRegular = FontFamily(Font(R.font.roboto_regular))

/** The app's colour palette as [AppTheme.colors]; AppTheme { } provides it to its content. */
object AppTheme {
    val colors: AppColors
        @Composable @ReadOnlyComposable get() = LocalColors.current

    val current: AppColors
        @Composable @ReadOnlyComposable get() = LocalColors.current

    /** The theme's colour resources for views outside Compose, in the AppTheme(resources) form. */
    operator fun invoke(resources: Resources): ResourceTheme = ResourceTheme(resources)
}

/**
 * Colour resource ids of the app theme for classic views; the platform picks the day or night
 * value of each when [resources] resolve it.
 */
class ResourceTheme(val resources: Resources) {
    @ColorRes
    val backgroundColorRes: Int = R.color.background_app

    @ColorRes
    val colorRes: Int = R.color.gc_evergreen

    @ColorRes
    fun backgroundColor(): Int = backgroundColorRes

    @ColorRes
    fun refreshIndicatorColor(): Int = colorRes

    /** Text on an enabled card (the trackable log choice cards). */
    @ColorRes
    fun getTextColor(): Int = R.color.foreground_neutral_primary

    /** Text on a card that can't be chosen yet. */
    @ColorRes
    fun getDisabledTextColor(): Int = R.color.foreground_neutral_secondary_disabled

    /** Background of a card that can't be chosen yet. */
    @ColorRes
    fun getDisabledCardColor(): Int = R.color.background_go_primary_disabled
}

@Composable
fun AppTheme(
    colors: AppColors = AppTheme.current,
    content: @Composable () -> Unit
) {
    // Setting LocalContentColor lets text and icons without an explicit color pick up the theme
    // color.
    CompositionLocalProvider(
        LocalColors provides colors,
        LocalContentColor provides colors.fnp
    ) {
        content()
    }
}

private val TextStyle.fnp: TextStyle
    @Composable
    get() = copy(color = AppTheme.current.fnp)

/**
 * Must be read during composition; only the color is replaced.
 */
val TextStyle.fns: TextStyle
    @Composable
    get() = copy(color = AppTheme.current.fns)
