/*
 * Emits one layout node built from fillModifier and, inside it, draws the center cache pin image
 * at 28 through i_2.g, with the traditional location string as its label.
 * HideCoordinatesComposables wraps this as lambda1 under key 1168994781, and
 * CoordinatesDividerContent places that lambda in its own child, so the pin shows inside the
 * divider's node. Setup runs in a fixed order: gather inputs, open with composer.L(), create or
 * reuse the node, write properties through t5_2, draw the image, then composer.z().
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache;

import androidx.compose.foundation.b1_2;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.n_2;
import androidx.compose.runtime.o0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.t5_2;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.k_2;
import androidx.compose.ui.node.ComposeUiNode;

import c2.g_2;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.util.ImageUtils;

import gi.u_2;

import ri.p_2;

import s2.i_2;

final class TraditionalLocationContent implements p_2 {
public static final TraditionalLocationContent INSTANCE = new TraditionalLocationContent();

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
            ComposerKt.q(1168994781, changed, -1, "com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.ComposableSingletons$HideCoordinatesFragmentKt.lambda-1.<anonymous> (HideCoordinatesFragment.kt:582)");
        }
        k_2.a_2 companion = k_2.a;
        k_2 fillModifier = SizeKt.f(companion, 0.0f, 1, null);
        androidx.compose.ui.layout.j0_2 measurePolicy = androidx.compose.foundation.layout.q_2.i(androidx.compose.ui.e_2.a.e(), false);
        // Long.hashCode XORs the upper and lower 32 bits of the value, so 0x5_0000_0001L gives 5 ^
        // 1 = 4.
        int compositeKeyHash = Long.hashCode(n_2.b(composer, 0));
        o0_2 localMap = composer.v();
        k_2 materializedModifier = ComposedModifierKt.e(composer, fillModifier);
        // Emit the layout node and apply its measure policy, locals and modifier
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.d;
        ri.a_2<ComposeUiNode> nodeFactory = nodeCompanion.b();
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
        BoxScopeInstance boxScopeInstance = BoxScopeInstance.a;

        k_2 pinModifier = SizeKt.r(companion, i_2.g(28));

        int resId = R.drawable.center_cache_pin;
        int labelId = R.string.traditional_location;

        // ImageUtils.painterResource loads the pin as a Painter, and g_2.c resolves the label
        // string that b1_2.c receives as its second argument.
        Painter painter = ImageUtils.painterResource(resId, composer, 6);
        String a11y = g_2.c(labelId, composer, 6);

        // OR-ing with 0 leaves Painter.$stable unchanged. The call then ORs in 384, binary
        // 110000000, which sets bits 7 and 8 on top of whatever Painter.$stable holds.
        int painterFlags = (Painter.$stable | 0);
        b1_2.c(painter, a11y, pinModifier, null, null, 0.0F, null, composer, painterFlags | 384, 120);
        // Pairs with composer.L() above. Nothing between them returns, so the node is closed on
        // every normal path.
        composer.z();
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
    }
}
