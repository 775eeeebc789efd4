/*
 * Supplies the modal body text. Content reads the body_text string resource through the composer
 * and passes it to cf_2.j, with every other argument at a null, zero or false value. invoke casts
 * its arguments, forwards them to Content and returns u_2.a.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

import androidx.compose.material3.cf_2;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;

import c2.g_2;

import com.pridetix.geocaching.intro.R;

import gi.u_2;

import ri.p_2;

final class ModalBodyLambda implements p_2 {
    public final void Content(Composer $composer, int $changed) {
        // Example: $changed = 2 gives 2 & 3 = 2, so when $composer.k() is true the body is skipped
        // after $composer.O().
        if (($changed & 3) == 2 && $composer.k()) { $composer.O(); return ; }
        if (ComposerKt.m()) ComposerKt.q(904290789, $changed, -1, "com.pridetix.geocaching.intro.ui.componentlibrary.ComposableSingletons$ModalComponentKt.lambda-2.<anonymous> (ModalComponent.kt:231)");
        cf_2.j(g_2.c(R.string.body_text, $composer, 6), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 262142);
        if (ComposerKt.m()) ComposerKt.p();
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Content((Composer) composer, ((Number) changed).intValue());
        return u_2.a;
    }

    public static final ModalBodyLambda INSTANCE = new ModalBodyLambda();
}
