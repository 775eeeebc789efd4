/*
 * Provides two composable functions that share one restartable pattern. Each builds a dirty
 * bitmask from changed and defaults. If the mask check passes and restartable.k() is true, the
 * body is replaced by restartable.O(). Otherwise the function fills in default arguments and
 * creates layout nodes through ComposeUiNode's companion. Both paths then end by handing scope.a a
 * lambda that calls the function again. EndOfPagesError builds one node and passes the chosen
 * message, a retry label, the graphic and a retry action to imageTextCta. PagedLoading nests two
 * nodes and places the text from a string resource in the inner one.
 */
package com.pridetix.geocaching.intro.ui.compose;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.g0_2;
import androidx.compose.foundation.layout.i_2;
import androidx.compose.foundation.layout.w2_2;
import androidx.compose.material3.cf_2;
import androidx.compose.material3.k7_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.c4_2;
import androidx.compose.runtime.n_2;
import androidx.compose.runtime.o0_2;
import androidx.compose.runtime.t5_2;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.graphics.j0_2;
import androidx.compose.ui.k_2;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.text.b4_2;

import c2.g_2;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.util.NetworkUtilsKt;

import gi.u_2;

public final class PagingComposables {

    /**
     * Each argument owns its own field in dirty: 0x6 for modifier, 0x30 for graphic and 0x180 for
     * onRetry. If the argument's bit in defaults is set, its field is forced to all ones (6, 0x30,
     * 0x180). If changed leaves the field zero, it becomes 4/32/256 when restartable.X or
     * restartable.I returns true, and 2/16/128 when it returns false. If changed already sets the
     * field, it is kept.
     */
    public static final void EndOfPagesError(k_2 modifier, j0_2 graphic, ri.a_2<u_2> onRetry, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Composer restartable = composer.j(1549797388);
        int modifierDefaulted = defaults & 1;
        k_2 currentModifier;
        if (modifierDefaulted != 0) {
            dirty = changed | 6;
            currentModifier = modifier;
        } else if ((changed & 6) == 0) {
            currentModifier = modifier;
            dirty = (restartable.X(modifier) ? 4 : 2) | changed;
        } else {
            currentModifier = modifier;
        }
        int graphicDefaulted = defaults & 2;
        j0_2 currentGraphic;
        if (graphicDefaulted != 0) {
            dirty |= 0x30;
            currentGraphic = graphic;
        } else if ((changed & 0x30) == 0) {
            currentGraphic = graphic;
            dirty |= restartable.X(graphic) ? 32 : 16;
        } else {
            currentGraphic = graphic;
        }
        int onRetryDefaulted = defaults & 4;
        ri.a_2 currentOnRetry;
        if (onRetryDefaulted != 0) {
            dirty |= 0x180;
            currentOnRetry = onRetry;
        } else if ((changed & 0x180) == 0) {
            currentOnRetry = onRetry;
            dirty |= restartable.I(onRetry) ? 256 : 128;
        } else {
            currentOnRetry = onRetry;
        }
        // 0x93 keeps bit 0 plus the lower bit of each field (2, 16, 128), and 146 requires bit 0
        // clear with all three of those set. Example: all three defaulted and changed 0 gives
        // dirty 0x1B6, and 0x1B6 & 0x93 is 146, so skipping is possible. If
        // restartable.X(modifier) returned true, the modifier field is 4, the masked value is 144,
        // and the body runs.
        if ((dirty & 0x93) == 146 && restartable.k()) {
            restartable.O();
        } else {
            // Defaults are applied only on this path, after the skip check. A skipped call
            // therefore keeps the raw arguments, and the restart lambda passes defaults again.
            if (modifierDefaulted != 0) {
                currentModifier = k_2.a;
            }
            if (graphicDefaulted != 0) {
                currentGraphic = null;
            }
            if (onRetryDefaulted != 0) {
                // When restartable.F() returns the same object as Composer.a.a(), a new no-op
                // lambda is built and passed to restartable.x. Otherwise the object F returned
                // becomes the default onRetry.
                restartable.Y(-2144466700);
                Object rememberedNoOp = restartable.F();
                if (rememberedNoOp == Composer.a.a()) {
                    rememberedNoOp = (ri.a_2<u_2>) () -> noOpRetry();
                    restartable.x(rememberedNoOp);
                }
                currentOnRetry = (ri.a_2) rememberedNoOp;
                restartable.S();
            }
            if (ComposerKt.m()) {
                ComposerKt.q(1549797388, dirty, -1, "com.pridetix.geocaching.intro.ui.compose.EndOfPagesError (PagingComposables.kt:24)");
            }
            // The network check runs on every pass through the body, and its result only chooses
            // the message resource below.
            boolean isNetworkAvailable = NetworkUtilsKt.isNetworkAvailable(restartable.q(AndroidCompositionLocals_androidKt.d()));
            k_2 fillWidthModifier = SizeKt.h(currentModifier, 0.0F, 1, null);
            i_2.m_2 verticalArrangement = i_2.a.n();
            androidx.compose.ui.e_2.b_2 horizontalAlignment = androidx.compose.ui.e_2.a.k();
            androidx.compose.ui.layout.j0_2 measurePolicy = androidx.compose.foundation.layout.c0_2.a(verticalArrangement, horizontalAlignment, restartable, 0);
            int compositeKeyHash = Long.hashCode(n_2.b(restartable, 0));
            o0_2 localMap = restartable.v();
            k_2 materialized = ComposedModifierKt.e(restartable, fillWidthModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.d;
            ri.a_2<ComposeUiNode> nodeFactory = nodeCompanion.b();
            if (restartable.l() == null) {
                n_2.d();
            }
            restartable.L();
            if (restartable.h()) {
                restartable.p(nodeFactory);
            } else {
                restartable.w();
            }
            // The five t5_2 calls pass the measure policy, local map, key hash, nodeCompanion.a()
            // and materialized modifier, in that order, each with its own nodeCompanion member.
            // PagedLoading repeats this sequence for each of its two nodes.
            Composer updater = t5_2.b(restartable);
            t5_2.f(updater, measurePolicy, nodeCompanion.d());
            t5_2.f(updater, localMap, nodeCompanion.f());
            t5_2.c(updater, compositeKeyHash, nodeCompanion.c());
            t5_2.d(updater, nodeCompanion.a());
            t5_2.f(updater, materialized, nodeCompanion.e());
            g0_2 columnScope = g0_2.a;
            // With a network available the message is error_could_not_be_loaded, otherwise
            // leeo_states_paging_offline. The retry label is tap_to_retry in both cases.
            int messageRes = isNetworkAvailable ? R.string.error_could_not_be_loaded : R.string.leeo_states_paging_offline;
            Integer ctaRes = R.string.tap_to_retry;
            restartable.Y(-385598498);
            // 0x380 covers the onRetry field plus one bit above it, so this is true only when that
            // field is exactly 256. That happens when restartable.I(onRetry) returned true or
            // changed passed 256. A defaulted onRetry (0x180) or 128 leaves it false. A new
            // wrapper is stored only then, or when F() matches Composer.a.a().
            boolean onRetryChanged = (dirty & 0x380) == 256;
            Object rememberedRetry = restartable.F();
            if (onRetryChanged || rememberedRetry == Composer.a.a()) {
                ri.a_2 retryTarget = currentOnRetry;
                rememberedRetry = (ri.a_2<u_2>) () -> invokeRetry(retryTarget);
                restartable.x(rememberedRetry);
            }
            ri.a_2 retryAction = (ri.a_2) rememberedRetry;
            restartable.S();
            // dirty << 9 & 0xe000 moves the graphic bits (0x70) up to 0xe000, the slot of the
            // fifth argument when each argument takes three bits above bit 0. For example, a
            // graphic field of 16 becomes 0x2000. 0xc00 fills the fourth argument's slot, which
            // holds the constant ctaRes.
            CommonComposablesKt.imageTextCta(null, null, messageRes, ctaRes, currentGraphic, retryAction, restartable, dirty << 9 & 0xe000 | 0xc00, 3);
            restartable.z();
            if (ComposerKt.m()) {
                ComposerKt.p();
            }
        }
        // restartable.n() is read on both the skip and body paths. When it is non-null, scope.a
        // receives a lambda capturing the current argument values.
        c4_2 scope = restartable.n();
        if (scope != null) {
            k_2 finalModifier = currentModifier;
            j0_2 finalGraphic = currentGraphic;
            ri.a_2 finalOnRetry = currentOnRetry;
            // Re-invokes this composable with the same arguments on recomposition.
            scope.a((nextComposer, force) -> restartEndOfPagesError(finalModifier, finalGraphic, finalOnRetry, changed, defaults, nextComposer, (int) force));
        }
    }

    /**
     * Default onRetry: returns u_2.a and has no other effect.
     */
    private static final u_2 noOpRetry() {
        return u_2.a;
    }

    /**
     * Calls the onRetry captured at the time the wrapper was stored; a new wrapper is stored only
     * when the condition above holds.
     */
    private static final u_2 invokeRetry(ri.a_2 onRetry) {
        onRetry.invoke();
        return u_2.a;
    }

    /**
     * Sets bit 0 of changed and passes the result through h3_2.a before calling back. defaults is
     * passed unchanged, so omitted arguments get their defaults again.
     */
    private static final u_2 restartEndOfPagesError(k_2 modifier, j0_2 graphic, ri.a_2 onRetry, int changed, int defaults, Composer composer, int force) {
        EndOfPagesError(modifier, graphic, onRetry, composer, androidx.compose.runtime.h3_2.a(changed | 1), defaults);
        return u_2.a;
    }

    /**
     * textRes has a single field, 0x6, filled the same way as in EndOfPagesError, with
     * restartable.d deciding 4 or 2. The mask 3 with target 2 needs bit 0 clear and bit 1 set, so
     * only a field of 2 or 6 can skip; 4 always runs the body.
     */
    public static final void PagedLoading(int textRes, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Composer restartable = composer.j(65388746);
        int textDefaulted = defaults & 1;
        if (textDefaulted != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (restartable.d(textRes) ? 4 : 2) | changed;
        }
        if ((dirty & 3) == 2 && restartable.k()) {
            restartable.O();
        } else {
            if (textDefaulted != 0) {
                // An omitted textRes becomes leeo_states_paging_loading, and this resolved value
                // is the one captured for the restart.
                textRes = R.string.leeo_states_paging_loading;
            }
            if (ComposerKt.m()) {
                ComposerKt.q(65388746, dirty, -1, "com.pridetix.geocaching.intro.ui.compose.PagedLoading (PagingComposables.kt:39)");
            }
            k_2.a_2 modifierCompanion = k_2.a;
            k_2 fillWidthModifier = SizeKt.h(modifierCompanion, 0.0F, 1, null);
            androidx.compose.ui.e_2.a_2 alignment = androidx.compose.ui.e_2.a;
            androidx.compose.ui.e_2.b_2 outerHorizontal = alignment.g();
            i_2 arrangement = i_2.a;
            androidx.compose.ui.layout.j0_2 outerPolicy = androidx.compose.foundation.layout.c0_2.a(arrangement.h(), outerHorizontal, restartable, 54);
            int outerKeyHash = Long.hashCode(n_2.b(restartable, 0));
            o0_2 outerLocalMap = restartable.v();
            k_2 outerMaterialized = ComposedModifierKt.e(restartable, fillWidthModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.d;
            ri.a_2<ComposeUiNode> outerFactory = nodeCompanion.b();
            if (restartable.l() == null) {
                n_2.d();
            }
            restartable.L();
            if (restartable.h()) {
                restartable.p(outerFactory);
            } else {
                restartable.w();
            }
            Composer outerUpdater = t5_2.b(restartable);
            t5_2.f(outerUpdater, outerPolicy, nodeCompanion.d());
            t5_2.f(outerUpdater, outerLocalMap, nodeCompanion.f());
            t5_2.c(outerUpdater, outerKeyHash, nodeCompanion.c());
            t5_2.d(outerUpdater, nodeCompanion.a());
            t5_2.f(outerUpdater, outerMaterialized, nodeCompanion.e());
            g0_2 columnScope = g0_2.a;
            // The inner node's modifier comes from SizeKt.g with 0.7F, while the outer node's
            // comes from SizeKt.h. Both nodes use arrangement.h(), alignment.g() and the flag 54.
            k_2 partialWidthModifier = SizeKt.g(modifierCompanion, 0.7F);
            androidx.compose.ui.e_2.b_2 innerHorizontal = alignment.g();
            androidx.compose.ui.layout.j0_2 innerPolicy = androidx.compose.foundation.layout.c0_2.a(arrangement.h(), innerHorizontal, restartable, 54);
            int innerKeyHash = Long.hashCode(n_2.b(restartable, 0));
            o0_2 innerLocalMap = restartable.v();
            k_2 innerMaterialized = ComposedModifierKt.e(restartable, partialWidthModifier);
            ri.a_2<ComposeUiNode> innerFactory = nodeCompanion.b();
            if (restartable.l() == null) {
                n_2.d();
            }
            restartable.L();
            if (restartable.h()) {
                restartable.p(innerFactory);
            } else {
                restartable.w();
            }
            Composer innerUpdater = t5_2.b(restartable);
            t5_2.f(innerUpdater, innerPolicy, nodeCompanion.d());
            t5_2.f(innerUpdater, innerLocalMap, nodeCompanion.f());
            t5_2.c(innerUpdater, innerKeyHash, nodeCompanion.c());
            t5_2.d(innerUpdater, nodeCompanion.a());
            t5_2.f(innerUpdater, innerMaterialized, nodeCompanion.e());
            // dirty & 0xe passes the textRes field, plus bit 3, on to g_2.c.
            String text = g_2.c(textRes, restartable, dirty & 0xe);
            b4_2 textStyle = k7_2.a.e(restartable, k7_2.b).e();
            // The same 24 goes into the second and fourth float slots of w2_2.r after s2.i_2.g,
            // while the first and third slots stay 0.
            float verticalPadding = 24;
            cf_2.j(text, w2_2.r(modifierCompanion, 0.0F, s2.i_2.g(verticalPadding), 0.0F, s2.i_2.g(verticalPadding), 5, null), 0L, null, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, textStyle, restartable, 48, 0, 131068);
            // Two z() calls follow the two L() calls above, one for each nested node, inner first.
            restartable.z();
            restartable.z();
            if (ComposerKt.m()) {
                ComposerKt.p();
            }
        }
        c4_2 scope = restartable.n();
        if (scope != null) {
            int finalTextRes = textRes;
            // Re-invokes this composable with the same arguments on recomposition.
            scope.a((nextComposer, force) -> restartPagedLoading(finalTextRes, changed, defaults, nextComposer, (int) force));
        }
    }

    /**
     * Mirrors restartEndOfPagesError for the single textRes argument, setting bit 0 of changed and
     * passing defaults unchanged.
     */
    private static final u_2 restartPagedLoading(int textRes, int changed, int defaults, Composer composer, int force) {
        PagedLoading(textRes, composer, androidx.compose.runtime.h3_2.a(changed | 1), defaults);
        return u_2.a;
    }
}
