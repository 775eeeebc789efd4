/*
 * Emits one layout node and places a single ImageCard inside it, filled with a fixed sample title,
 * description and image address. The node's modifier is built by w2_2.n from a BackgroundKt.d
 * modifier in the theme's background color and 16 through i_2.g. ImageCardComposables wraps this
 * body as lambda2 under key 855964487. It follows the same sequence as the other node-emitting
 * callbacks: gather inputs, open, create or reuse, write properties, add the child, close.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.g0_2;
import androidx.compose.foundation.layout.w2_2;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.n_2;
import androidx.compose.runtime.o0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.t5_2;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.k_2;
import androidx.compose.ui.node.ComposeUiNode;

import com.pridetix.geocaching.intro.ui.compose.AppTheme;

import gi.u_2;

import ri.p_2;

import s2.i_2;

final class ImageCardBodyContent implements p_2 {
public static final ImageCardBodyContent INSTANCE = new ImageCardBodyContent();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return u_2.a;
    }

    public final void invoke(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.k()) {
            composer.O();
            return;
        }
        if (ComposerKt.m()) {
            ComposerKt.q(855964487, changed, -1, "com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.ComposableSingletons$ImageCardComposableKt.lambda-2.<anonymous> (ImageCardComposable.kt:114)");
        }
        // The background color comes from AppTheme's getBackground, converted by c2.a_2.a. The
        // null and the trailing 2 are passed to BackgroundKt.d as they stand, and that result goes
        // with 16 into w2_2.n.
        k_2 paddedModifier = w2_2.n(BackgroundKt.d(k_2.a, c2.a_2.a(AppTheme.Companion.getColors(composer, 6).getBackground(), composer, 0), null, 2, null), i_2.g(16));
        androidx.compose.ui.layout.j0_2 measurePolicy = androidx.compose.foundation.layout.c0_2.a(androidx.compose.foundation.layout.i_2.a.n(), androidx.compose.ui.e_2.a.k(), composer, 0);
        int compositeKeyHash = Long.hashCode(n_2.b(composer, 0));
        o0_2 localMap = composer.v();
        k_2 materializedModifier = ComposedModifierKt.e(composer, paddedModifier);
        // Emit the layout node and apply its measure policy, locals and modifier
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.d;
        ri.a_2<ComposeUiNode> nodeFactory = nodeCompanion.b();
        // A null composer.l() only calls n_2.d(). The node is still opened by composer.L() right
        // after.
        if (composer.l() == null) {
            n_2.d();
        }
        composer.L();
        if (composer.h()) {
            composer.p(nodeFactory);
        } else {
            composer.w();
        }
        Composer updater = t5_2.b(composer);
        t5_2.f(updater, measurePolicy, nodeCompanion.d());
        t5_2.f(updater, localMap, nodeCompanion.f());
        t5_2.c(updater, compositeKeyHash, nodeCompanion.c());
        t5_2.d(updater, nodeCompanion.a());
        t5_2.f(updater, materializedModifier, nodeCompanion.e());
        g0_2 columnScope = g0_2.a;
        // Every argument here is a literal, so the card shows the same sample content on each
        // call. The ints 197040 and 473 are flags passed as they stand.
        ImageCardKt.ImageCard(null, "https://example.com/image.jpg", "Image Title", 0L, null, "Image Description", null, null, null, composer, 197040, 473);
        composer.z();
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
    }
}
