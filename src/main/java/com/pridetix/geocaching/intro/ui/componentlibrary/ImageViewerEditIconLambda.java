/*
 * Supplies the edit icon content. Content loads the edit_settings drawable and the edit string
 * through the composer. It passes them to w6_2.d together with the theme's icon tint, converted by
 * asColor. invoke casts its two arguments to Composer and Number, calls Content and returns u_2.a.
 * INSTANCE is the shared singleton.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

import androidx.compose.material3.w6_2;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.painter.Painter;

import c2.d_2;
import c2.g_2;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.CommonComposablesKt;

import gi.u_2;

import ri.p_2;

final class ImageViewerEditIconLambda implements p_2 {
    public final void Content(Composer $composer, int $changed) {
        // When the low two bits of $changed equal 2 (for example 6 & 3 = 2) and $composer.k() is
        // true, Content calls $composer.O() and returns early. Otherwise it runs the body.
        if (($changed & 3) == 2 && $composer.k()) { $composer.O(); return ; }
        // Uses the same key ImageViewerComposables gives k_2.c for the edit value. The matching
        // ComposerKt.p call below sits under the same m() check.
        if (ComposerKt.m()) ComposerKt.q(-1062708156, $changed, -1, "com.pridetix.geocaching.intro.ui.componentlibrary.ComposableSingletons$ImageViewerKt.lambda-1.<anonymous> (ImageViewer.kt:438)");
        w6_2.d(d_2.c(R.drawable.edit_settings, $composer, 6), g_2.c(R.string.edit, $composer, 6), null, CommonComposablesKt.asColor(AppTheme.Companion.getColors($composer, 6).getIconTint(), $composer, 0), $composer, Painter.$stable, 4);
        if (ComposerKt.m()) ComposerKt.p();
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Content((Composer) composer, ((Number) changed).intValue());
        return u_2.a;
    }

    public static final ImageViewerEditIconLambda INSTANCE = new ImageViewerEditIconLambda();
}
