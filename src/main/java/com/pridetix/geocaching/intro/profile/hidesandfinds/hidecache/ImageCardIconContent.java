/*
 * Draws one icon from the value q0.c_2.a builds out of o0.b_2.a.a(), tinted with the theme's icon
 * tint, with null in the second and third slots.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache;

import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;

import com.pridetix.geocaching.intro.ui.compose.AppTheme;

import gi.u_2;

import ri.p_2;

final class ImageCardIconContent implements p_2 {
public static final ImageCardIconContent INSTANCE = new ImageCardIconContent();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return u_2.a;
    }

    public final void invoke(Composer composer, int changed) {
        // A changed value whose low two bits are 2, such as 2 or 6, together with a true
        // composer.k(), makes the method call composer.O() and return without drawing.
        if ((changed & 3) == 2 && composer.k()) {
            composer.O();
            return;
        }
        if (ComposerKt.m()) {
            ComposerKt.q(-1461017619, changed, -1, "com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.ComposableSingletons$ImageCardComposableKt.lambda-1.<anonymous> (ImageCardComposable.kt:99)");
        }
        androidx.compose.material3.w6_2.e(q0.c_2.a(o0.b_2.a.a()), null, null, c2.a_2.a(AppTheme.Companion.getColors(composer, 6).getIconTint(), composer, 0), composer, 48, 4);
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
    }
}
