/*
 * Supplies a fixed icon body as a p_2 singleton. invoke casts its two Object arguments to a
 * Composer and an int and runs Content. Content draws the close drawable at size 24, with the
 * close string as its content description and the theme's primary text color as tint.
 * ComposableSingletons wraps INSTANCE under the same key, -769032903, that Content passes to its
 * trace call.
 */
package com.pridetix.geocaching.intro.ui.compose;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;

import c2.d_2;
import c2.g_2;

import com.pridetix.geocaching.intro.R;

import gi.u_2;

import ri.p_2;

import s2.i_2;

final class AttributeInfoLambda implements p_2 {
    public static final AttributeInfoLambda INSTANCE = new AttributeInfoLambda();

    @Override
    public Object invoke(Object composer, Object changed) {
        Content((Composer) composer, ((Number) changed).intValue());
        return u_2.a;
    }

    public final void Content(Composer composer, int i) {
        // Content calls O() instead of drawing only when the low two bits of i equal 2 and
        // composer.k() returns true. With i = 2, the outcome depends on k(); with i = 0 or 3, it
        // always draws.
        if ((i & 3) != 2 || !composer.k()) {
            if (ComposerKt.m()) {
                ComposerKt.q(-769032903, i, -1, "com.pridetix.geocaching.intro.ui.compose.ComposableSingletons$AttributeInfoBottomSheetKt.lambda-1.<anonymous> (AttributeInfoBottomSheet.kt:67)");
            }
            Painter painter = d_2.c(R.drawable.close, composer, 6);
            String contentDescription = g_2.c(R.string.close, composer, 6);
            long tint = ColorTokens.resolve(AppTheme.Companion.getColors(composer, 6).getTextPrimary(), composer, 0);
            // 384 sets both bits of the third argument's slot, the modifier, in the same way
            // UpsellCard marks defaulted slots with 6 and 48.
            IconKt.d(painter, contentDescription, SizeKt.r(Modifier.a, i_2.g(24)), tint, composer, Painter.$stable | 384, 0);
            if (ComposerKt.m()) {
                ComposerKt.p();
            }
        } else {
            composer.O();
        }
    }
}
