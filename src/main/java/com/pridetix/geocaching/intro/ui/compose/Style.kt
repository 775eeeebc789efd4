/*
 * Exposes the app's text roles as composable getters on a singleton. Each getter takes a shared
 * typography entry and recolours it with the current theme text colour when it is read.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle

/**
 * Named text roles over [AppTypography], in the theme's text colour. In every pair the plain role
 * is the bold entry and the Emphasis role the regular one.
 */
object Style {
    /**
     * One typography instance is shared by every getter; only the colour is resolved per
     * composition.
     */
    private val typography = AppTypography()

    /**
     * Copying leaves the typography's entries unchanged, and the colour is read from AppTheme on
     * each access, so it follows a theme switch.
     */
    private val TextStyle.themed: TextStyle
        @Composable @ReadOnlyComposable get() = copy(color = AppTheme.colors.text)

    val body: TextStyle @Composable @ReadOnlyComposable get() = typography.bodyLargeBold.themed
    val bodyEmphasis: TextStyle @Composable @ReadOnlyComposable get() = typography.bodyLarge.themed
    val footnote: TextStyle @Composable @ReadOnlyComposable get() = typography.bodyMediumBold.themed
    val footnoteEmphasis: TextStyle @Composable @ReadOnlyComposable get() = typography.bodyMedium.themed
    /**
     * button and captionEmphasis resolve to the same label style, so changing that entry changes
     * both roles.
     */
    val button: TextStyle @Composable @ReadOnlyComposable get() = typography.label.themed
    val caption: TextStyle @Composable @ReadOnlyComposable get() = typography.labelBold.themed
    val captionEmphasis: TextStyle @Composable @ReadOnlyComposable get() = typography.label.themed
    val headline: TextStyle @Composable @ReadOnlyComposable get() = typography.titleLargeBold.themed
    val headlineEmphasis: TextStyle @Composable @ReadOnlyComposable get() = typography.titleLarge.themed
    val pageTitle: TextStyle @Composable @ReadOnlyComposable get() = typography.headlineSmall.themed
    val subheadline: TextStyle @Composable @ReadOnlyComposable get() = typography.titleMediumBold.themed
    val subheadlineEmphasis: TextStyle @Composable @ReadOnlyComposable get() = typography.titleMedium.themed
}
