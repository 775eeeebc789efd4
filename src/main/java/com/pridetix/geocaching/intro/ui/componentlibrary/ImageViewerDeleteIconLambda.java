/*
 * Supplies the delete icon content. Content loads the trash_delete drawable and the delete string
 * through the composer. It passes them to w6_2.d together with the theme's icon tint, converted by
 * asColor. invoke adapts the untyped two-argument call by casting to Composer and Number, then
 * returns u_2.a. INSTANCE is the shared singleton.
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

final class ImageViewerDeleteIconLambda implements p_2 {
    public final void Content(Composer $composer, int $changed) {
        // With $changed = 6, 6 & 3 = 2, so if $composer.k() is also true, Content calls
        // $composer.O() and returns before any other work. With $changed = 3 it never takes this
        // path.
        if (($changed & 3) == 2 && $composer.k()) { $composer.O(); return ; }
        // This call and the ComposerKt.p call at the end are both guarded by ComposerKt.m() and
        // bracket the body. Keep them paired.
        if (ComposerKt.m()) ComposerKt.q(-208027205, $changed, -1, "com.pridetix.geocaching.intro.ui.componentlibrary.ComposableSingletons$ImageViewerKt.lambda-2.<anonymous> (ImageViewer.kt:447)");
        w6_2.d(d_2.c(R.drawable.trash_delete, $composer, 6), g_2.c(R.string.delete, $composer, 6), null, CommonComposablesKt.asColor(AppTheme.Companion.getColors($composer, 6).getIconTint(), $composer, 0), $composer, Painter.$stable, 4);
        if (ComposerKt.m()) ComposerKt.p();
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // A second argument that is not a Number throws ClassCastException here.
        Content((Composer) composer, ((Number) changed).intValue());
        return u_2.a;
    }

    public static final ImageViewerDeleteIconLambda INSTANCE = new ImageViewerDeleteIconLambda();
}
