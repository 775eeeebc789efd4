/*
 * Draws a debug preview of the list footer component: a themed background node that holds an inner
 * node with a button, followed by a ListFooter. One Boolean state, starting false, drives the
 * footer. The footer's callback flips it and the button sets it back to false. The click lambdas
 * are stored in the composer's slots and rebuilt only when X reports a change for the state object
 * or the slot holds companion.a(). A restart block is registered so the whole function can run
 * again.
 */
package com.pridetix.geocaching.intro.debug;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.g0_2;
import androidx.compose.foundation.layout.i3_2;
import androidx.compose.foundation.layout.i_2;
import androidx.compose.foundation.layout.m3_2;
import androidx.compose.material3.e0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.c4_2;
import androidx.compose.runtime.g2_2;
import androidx.compose.runtime.h3_2;
import androidx.compose.runtime.n_2;
import androidx.compose.runtime.t5_2;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.e_2;
import androidx.compose.ui.k_2;
import androidx.compose.ui.layout.j0_2;
import androidx.compose.ui.node.ComposeUiNode;

import c2.g_2;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.componentlibrary.ListFooterComponentKt;
import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.CommonComposablesKt;

import f1.f_2;

import gi.u_2;

import ri.a_2;

public final class ListFooterComponentPreviewKt {
    /**
     * When changed is 0 and k() returns true, only O() runs, and the branch below is bypassed up
     * to the restart registration.
     */
    public static final void DrawListFooterComponentPreview(Composer composer, final int changed) {
        Composer current = composer.j(1610581563);
        if (changed == 0 && current.k()) {
            current.O();
        } else {
            if (ComposerKt.m()) {
                ComposerKt.q(1610581563, changed, -1, "com.pridetix.geocaching.intro.debug.DrawListFooterComponentPreview (ListFooterComponentPreview.kt:26)");
            }
            current.Y(2130243662);
            // The factory lambda is created once, stored with x(), and read back with F() on later
            // passes, so f_2.l receives the same factory each time.
            Object stateFactory = current.F();
            Composer.Companion companion = Composer.a;
            if (stateFactory == companion.a()) {
                stateFactory = (a_2<g2_2>) () -> createBooleanState();
                current.x(stateFactory);
            }
            current.S();
            // flagState is shared by both click lambdas and by readBoolean, so all three work on
            // the same Boolean.
            final g2_2 flagState = (g2_2) f_2.l(new Object[0], (a_2) stateFactory, current, 48);
            k_2.a_2 modifier = k_2.a;
            e_2.b_2 outerAlignment = e_2.a.g();
            i_2 arrangement = i_2.a;
            i_2.m_2 spacedArrangement = arrangement.w(s2.i_2.g(48), e_2.a.a());
            // The background modifier starts from the plain modifier, passes through SizeKt.f, and
            // takes its color from the theme's background color through resolveColor.
            k_2 background = BackgroundKt.d(SizeKt.f(modifier, 0.0f, 1, null), CommonComposablesKt.resolveColor(AppTheme.Companion.getColors(current, 6).getBackgroundColor(), current, 0), null, 2, null);
            j0_2 outerMeasurePolicy = androidx.compose.foundation.layout.c0_2.a(spacedArrangement, outerAlignment, current, 54);
            int outerKeyHash = Long.hashCode(n_2.b(current, 0));
            androidx.compose.runtime.o0_2 outerLocalMap = current.v();
            k_2 outerModifier = ComposedModifierKt.e(current, background);
            ComposeUiNode.Companion node = ComposeUiNode.d;
            a_2<ComposeUiNode> outerConstructor = node.b();
            // The outer and inner nodes go through the same sequence: an l() check, L(), then
            // p(constructor) when h() is true or w() otherwise, then five updater writes in a
            // fixed order.
            if (current.l() == null) {
                n_2.d();
            }
            current.L();
            if (current.h()) {
                current.p(outerConstructor);
            } else {
                current.w();
            }
            Composer outerUpdater = t5_2.b(current);
            t5_2.f(outerUpdater, outerMeasurePolicy, node.d());
            t5_2.f(outerUpdater, outerLocalMap, node.f());
            t5_2.c(outerUpdater, outerKeyHash, node.c());
            t5_2.d(outerUpdater, node.a());
            t5_2.f(outerUpdater, outerModifier, node.e());
            g0_2 outerScope = g0_2.a;
            e_2.c_2 innerAlignment = e_2.a.i();
            j0_2 innerMeasurePolicy = i3_2.b(arrangement.h(), innerAlignment, current, 54);
            int innerKeyHash = Long.hashCode(n_2.b(current, 0));
            androidx.compose.runtime.o0_2 innerLocalMap = current.v();
            k_2 innerModifier = ComposedModifierKt.e(current, modifier);
            a_2<ComposeUiNode> innerConstructor = node.b();
            if (current.l() == null) {
                n_2.d();
            }
            current.L();
            if (current.h()) {
                current.p(innerConstructor);
            } else {
                current.w();
            }
            Composer innerUpdater = t5_2.b(current);
            t5_2.f(innerUpdater, innerMeasurePolicy, node.d());
            t5_2.f(innerUpdater, innerLocalMap, node.f());
            t5_2.c(innerUpdater, innerKeyHash, node.c());
            t5_2.d(innerUpdater, node.a());
            t5_2.f(innerUpdater, innerModifier, node.e());
            m3_2 innerScope = m3_2.a;
            current.Y(1126652808);
            // Rebuilding onClear when X(flagState) is true keeps the cached lambda from holding an
            // older state object.
            boolean clearChanged = current.X(flagState);
            Object onClear = current.F();
            if (clearChanged || onClear == companion.a()) {
                onClear = (a_2<u_2>) () -> clearFlag(flagState);
                current.x(onClear);
            }
            current.S();
            // The button's click runs onClear, so after any number of toggles one press sets the
            // flag back to false. Its colors come from the theme's button container and content
            // colors.
            androidx.compose.material3.j0_2.e((a_2) onClear, null, false, null, e0_2.a.b(CommonComposablesKt.resolveColor(AppTheme.Companion.getColors(current, 6).getButtonContainerColor(), current, 0), CommonComposablesKt.resolveColor(AppTheme.Companion.getColors(current, 6).getButtonContentColor(), current, 0), 0L, 0L, current, e0_2.r << 12, 12), null, null, null, null, ListFooterComponentPreviewLambdas.INSTANCE.getButtonLabel(), current, 805306368, 494);
            // This z() pairs with the second L(), so the button sits inside the inner node and
            // ListFooter below is emitted after it, before the outer z().
            current.z();
            boolean flag = readBoolean(flagState);
            String label = g_2.c(R.string.leeo_states_paging_offline, current, 6);
            current.Y(2122579086);
            boolean toggleChanged = current.X(flagState);
            Object onToggle = current.F();
            if (toggleChanged || onToggle == companion.a()) {
                onToggle = (a_2<u_2>) () -> toggleFlag(flagState);
                current.x(onToggle);
            }
            current.S();
            // ListFooter gets the current flag, the label and onToggle, and each call to onToggle
            // flips the flag: false to true, then true to false.
            ListFooterComponentKt.ListFooter(flag, label, (a_2) onToggle, current, 0, 0);
            current.z();
            // p() runs under the same m() test as the q() call above, so the two stay paired.
            if (ComposerKt.m()) {
                ComposerKt.p();
            }
        }
        c4_2 scope = current.n();
        if (scope != null) {
            // Re-runs this preview on recomposition.
            scope.a((restartComposer, flags) -> previewRestartBlock(changed, restartComposer, (int) flags));
        }
    }

    private static final g2_2 createBooleanState() {
        g2_2 state;
        // The state starts as Boolean.FALSE, so the footer first appears with the flag off.
        state = androidx.compose.runtime.b5_2.j(Boolean.FALSE, null, 2, null);
        return state;
    }

    private static final u_2 previewRestartBlock(int changed, Composer composer, int flags) {
        // changed | 1 sets the lowest bit before h3_2.a is applied; for example, 0 becomes 1 and 4
        // becomes 5.
        DrawListFooterComponentPreview(composer, h3_2.a(changed | 1));
        return u_2.a;
    }

    private static final boolean readBoolean(g2_2<Boolean> state) {
        return state.getValue().booleanValue();
    }

    private static final void writeBoolean(g2_2<Boolean> state, boolean z) {
        state.setValue(Boolean.valueOf(z));
    }

    private static final u_2 clearFlag(g2_2 state) {
        writeBoolean(state, false);
        return u_2.a;
    }

    private static final u_2 toggleFlag(g2_2 state) {
        // Reads and then writes the same state, so two calls return it to its starting value.
        writeBoolean(state, !readBoolean(state));
        return u_2.a;
    }
}
