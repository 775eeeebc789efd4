/*
 * Supplies the modal title text. Content reads the title_text string resource through the composer
 * and passes it to cf_2.j, with every other argument at a null, zero or false value. invoke casts
 * its two arguments, forwards them to Content and returns u_2.a.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

import androidx.compose.material3.cf_2;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;

import c2.g_2;

import com.pridetix.geocaching.intro.R;

import gi.u_2;

import ri.p_2;

final class ModalTitleLambda implements p_2 {
    public final void Content(Composer $composer, int $changed) {
        // Early return: for $changed = 10, 10 & 3 = 2, so with $composer.k() true only
        // $composer.O() runs.
        if (($changed & 3) == 2 && $composer.k()) { $composer.O(); return ; }
        if (ComposerKt.m()) ComposerKt.q(1108557934, $changed, -1, "com.pridetix.geocaching.intro.ui.componentlibrary.ComposableSingletons$ModalComponentKt.lambda-1.<anonymous> (ModalComponent.kt:222)");
        cf_2.j(g_2.c(R.string.title_text, $composer, 6), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 262142);
        if (ComposerKt.m()) ComposerKt.p();
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Content((Composer) composer, ((Number) changed).intValue());
        return u_2.a;
    }

    public static final ModalTitleLambda INSTANCE = new ModalTitleLambda();
}
