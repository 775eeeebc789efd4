/*
 * Supplies divider content for the tab group. Content passes s2.i_2.g(1) and the theme's divider
 * colour, converted by asColor, to j6_2.e. invoke casts its two arguments to Composer and Number,
 * calls Content and returns u_2.a. INSTANCE is the shared singleton.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

import androidx.compose.material3.j6_2;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;

import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.CommonComposablesKt;

import gi.u_2;

import ri.p_2;

final class TabGroupFirstLambda implements p_2 {
    public final void Content(Composer $composer, int $changed) {
        // When $changed & 3 equals 2 (for example $changed = 6) and $composer.k() is true, Content
        // calls $composer.O() and returns without calling j6_2.e.
        if (($changed & 3) == 2 && $composer.k()) { $composer.O(); return ; }
        if (ComposerKt.m()) ComposerKt.q(-1677196890, $changed, -1, "com.pridetix.geocaching.intro.ui.componentlibrary.ComposableSingletons$TabGroupComponentsKt.lambda-1.<anonymous> (TabGroupComponents.kt:182)");
        j6_2.e(null, s2.i_2.g(1), CommonComposablesKt.asColor(AppTheme.Companion.getColors($composer, 6).getDividerColor(), $composer, 0), $composer, 48, 1);
        if (ComposerKt.m()) ComposerKt.p();
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Content((Composer) composer, ((Number) changed).intValue());
        return u_2.a;
    }

    public static final TabGroupFirstLambda INSTANCE = new TabGroupFirstLambda();
}
