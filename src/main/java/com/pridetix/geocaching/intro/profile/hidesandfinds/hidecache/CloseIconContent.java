/*
 * Draws one icon from R.drawable.close, labelled with R.string.close and tinted with the theme's
 * icon tint. It is held as the single INSTANCE and wrapped by HideCacheComposables.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache;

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

final class CloseIconContent implements p_2 {
public static final CloseIconContent INSTANCE = new CloseIconContent();

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The untyped entry point casts and delegates. A second argument that is not a Number
        // throws ClassCastException, and a null one throws NullPointerException at intValue().
        invoke((Composer) obj, ((Number) obj2).intValue());
        return u_2.a;
    }

    public final void invoke(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.k()) {
            composer.O();
            return;
        }
        if (ComposerKt.m()) {
            // The integer key -329892503 is the same one HideCacheComposables passes to k_2.c for
            // this callback.
            ComposerKt.q(-329892503, changed, -1, "com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.ComposableSingletons$HideCacheFragmentKt.lambda-1.<anonymous> (HideCacheFragment.kt:1427)");
        }
        // The painter comes from d_2.c over the drawable and the label from g_2.c over the string,
        // while the tint passes through CommonComposablesKt.asColor first.
        androidx.compose.material3.w6_2.d(d_2.c(R.drawable.close, composer, 6), g_2.c(R.string.close, composer, 6), null, CommonComposablesKt.asColor(AppTheme.Companion.getColors(composer, 6).getIconTint(), composer, 0), composer, Painter.$stable, 4);
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
    }
}
