/*
 * Emits one layout node scoped with BoxScopeInstance, built from fillModifier, and inside it calls
 * dd_2.c with a 44 size modifier, a shape from h_2.d over 8 and the lambda that
 * HideCoordinatesComposables exposes as lambda 1. That lambda wraps TraditionalLocationContent, so
 * the pin is drawn inside this node. The setup runs in a fixed order: gather the measure policy,
 * key hash, locals and modifier, open with composer.L(), create or reuse the node, write each
 * property through t5_2, add the child, then close with composer.z().
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache;

import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.h_2;
import androidx.compose.material3.dd_2;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.n_2;
import androidx.compose.runtime.o0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.t5_2;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.k_2;
import androidx.compose.ui.node.ComposeUiNode;

import gi.u_2;

import ri.p_2;

import s2.i_2;

final class CoordinatesDividerContent implements p_2 {
public static final CoordinatesDividerContent INSTANCE = new CoordinatesDividerContent();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return u_2.a;
    }

    public final void invoke(Composer composer, int changed) {
        // Early exit: when the low two bits of changed are 2 and composer.k() returns true,
        // composer.O() is called and no node is emitted. For example, changed = 6 qualifies
        // because 6 & 3 = 2.
        if ((changed & 3) == 2 && composer.k()) {
            composer.O();
            return;
        }
        if (ComposerKt.m()) {
            ComposerKt.q(-661157474, changed, -1, "com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.ComposableSingletons$HideCoordinatesFragmentKt.lambda-2.<anonymous> (HideCoordinatesFragment.kt:572)");
        }

        k_2.a_2 companion = k_2.a;
        k_2 fillModifier = SizeKt.f(companion, 0.0f, 1, null);
        androidx.compose.ui.layout.j0_2 measurePolicy = androidx.compose.foundation.layout.q_2.i(androidx.compose.ui.e_2.a.e(), false);
        // Long.hashCode folds the 64-bit value into an int by XOR-ing its high and low halves. For
        // example, 0x1_0000_0002L becomes 1 ^ 2 = 3.
        int compositeKeyHash = Long.hashCode(n_2.b(composer, 0));
        o0_2 localMap = composer.v();
        k_2 materializedModifier = ComposedModifierKt.e(composer, fillModifier);
        // Emit the layout node and apply its measure policy, locals and modifier
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.d;
        ri.a_2<ComposeUiNode> nodeFactory = nodeCompanion.b();
        // A null from composer.l() only triggers n_2.d(). There is no return, so execution goes on
        // to composer.L().
        if (composer.l() == null) {
            n_2.d();
        }
        // This call pairs with composer.z() below. No statement between them returns, so both run
        // unless a call throws.
        composer.L();
        // composer.h() chooses between building the node with nodeFactory and calling
        // composer.w(). Either way, the t5_2 writes that follow run.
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

        k_2 sizeModifier = SizeKt.r(companion, i_2.g(44));
        // The two trailing ints, 12583302 and 120, are flags passed as they stand, and the color
        // comes from graphics.j0_2.b.h().
        dd_2.c(sizeModifier, h_2.d(i_2.g(8)), androidx.compose.ui.graphics.j0_2.b.h(), 0L, 0.0F, 0.0F, null, HideCoordinatesComposables.INSTANCE.getLambda_1$app_googleRelease(), composer, 12583302, 120);
        composer.z();
        if (ComposerKt.m()) {
            ComposerKt.p();
        }
    }
}
