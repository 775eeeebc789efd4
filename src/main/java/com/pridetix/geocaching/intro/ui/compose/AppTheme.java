/*
 * Exposes one shared instance whose two getters take a Composer and return the theme's colors and
 * typography. Each getter passes a value from ComposableThemeKt to composer.q.
 */
package com.pridetix.geocaching.intro.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class AppTheme {
    public static final AppTheme INSTANCE = new AppTheme();

    private AppTheme() {
    }

    public final AppColors getColors(Composer composer, int changed) {
        // ComposerKt.q runs before the read and ComposerKt.p after it, each only when
        // ComposerKt.m() is true, so keep the two calls together.
        if (ComposerKt.m()) {
            ComposerKt.q(1124676072, changed, -1, "com.pridetix.geocaching.intro.ui.compose.AppTheme.<get-colors> (ComposableTheme.kt:27)");
        }
        AppColors colors = composer.q(ComposableThemeKt.getLocalColors());
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
        return colors;
    }

    public final AppTypography getTypography(Composer composer, int changed) {
        if (ComposerKt.m()) {
            ComposerKt.q(656959943, changed, -1, "com.pridetix.geocaching.intro.ui.compose.AppTheme.<get-typography> (ComposableTheme.kt:32)");
        }
        // Typography is read through getLocalExtras, so whatever that value yields must be an
        // AppTypography.
        AppTypography appTypography = composer.q(ComposableThemeKt.getLocalExtras());
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
        return appTypography;
    }
}
