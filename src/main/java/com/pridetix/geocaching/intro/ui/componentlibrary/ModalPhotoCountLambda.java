/*
 * Supplies the modal photo count text. Content reads the number_of_photos string resource through
 * the composer and passes it to cf_2.j, with every other argument at a null, zero or false value.
 * invoke casts to Composer and Number, calls Content and returns u_2.a.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

import androidx.compose.material3.cf_2;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;

import c2.g_2;

import com.pridetix.geocaching.intro.R;

import gi.u_2;

import ri.p_2;

final class ModalPhotoCountLambda implements p_2 {
    public final void Content(Composer $composer, int $changed) {
        // If $changed & 3 equals 2 (as for $changed = 6) and $composer.k() is true, Content calls
        // $composer.O() and returns.
        if (($changed & 3) == 2 && $composer.k()) { $composer.O(); return ; }
        if (ComposerKt.m()) ComposerKt.q(-57334426, $changed, -1, "com.pridetix.geocaching.intro.ui.componentlibrary.ComposableSingletons$ModalComponentKt.lambda-3.<anonymous> (ModalComponent.kt:240)");
        cf_2.j(g_2.c(R.string.number_of_photos, $composer, 6), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 262142);
        if (ComposerKt.m()) ComposerKt.p();
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Content((Composer) composer, ((Number) changed).intValue());
        return u_2.a;
    }

    public static final ModalPhotoCountLambda INSTANCE = new ModalPhotoCountLambda();
}
