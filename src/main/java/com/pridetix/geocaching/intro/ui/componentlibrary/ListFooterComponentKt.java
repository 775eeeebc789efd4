/*
 * Draws the footer shown under a paged list with Jetpack Compose. While loading is true it shows a
 * centred progress indicator in the theme's accent colour. Otherwise it shows a message line and a
 * ghost-style retry button that runs the caller's callback on click. ListFooter works out which
 * arguments changed or were left to defaults. It then either skips or emits an outer column, an
 * inner column and one row, and finally registers a restart lambda that calls it again. The
 * private helpers supply the default no-op callback, the re-entry, the pressed-state read and the
 * click wrapper.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

import a0.k_2;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.interaction.PressInteractionKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.g0_2;
import androidx.compose.foundation.layout.i3_2;
import androidx.compose.foundation.layout.m3_2;
import androidx.compose.foundation.layout.w2_2;
import androidx.compose.material3.cf_2;
import androidx.compose.material3.qa_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.c4_2;
import androidx.compose.runtime.n_2;
import androidx.compose.runtime.o0_2;
import androidx.compose.runtime.o5_2;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.layout.j0_2;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.y1_2;
import androidx.compose.ui.text.b4_2;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.CommonComposablesKt;
import com.pridetix.geocaching.intro.ui.compose.ComposableThemeKt;
import com.pridetix.geocaching.intro.ui.compose.Style;

import gi.u_2;

import ri.a_2;

public final class ListFooterComponentKt {
    /**
     * The defaults bitmask marks arguments left at their default: bit 1 for loading (false), bit 2
     * for the text (an offline string resource) and bit 4 for the callback (a no-op). Per-argument
     * flags live in changed and dirty: bits 1–2 (mask 6) for loading, mask 0x70 for the text and
     * mask 0x380 for the callback, with bit 0 read separately at the restart check.
     */
    public static final void ListFooter(boolean loading, String str, a_2<u_2> callback, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Composer restartComposer = composer.j(1865337408);
        // When loading is defaulted its slot is forced to 6, and the value itself is replaced by
        // false further down.
        int loadingDefault = defaults & 1;
        if (loadingDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (restartComposer.b(loading) ? 4 : 2) | changed;
        }
        String text;
        // If the caller supplied no text flags, the slot becomes 32 when X(str) returns true and
        // 16 otherwise; a defaulted text always records 16 here.
        if ((changed & 0x30) == 0) {
            int textFlags;
            if ((defaults & 2) == 0) {
                text = str;
                if (restartComposer.X(str)) {
                    textFlags = 32;
                } else {
                    textFlags = 16;
                }
            } else {
                text = str;
                textFlags = 16;
            }
            dirty |= textFlags;
        } else {
            text = str;
        }
        // The callback slot is set to 0x180 when defaulted; otherwise it is 256 or 128 depending
        // on I(callback).
        int retryDefault = defaults & 4;
        a_2 retry;
        if (retryDefault != 0) {
            dirty |= 0x180;
            retry = callback;
        } else if ((changed & 0x180) == 0) {
            retry = callback;
            dirty |= restartComposer.I(callback) ? 256 : 128;
        } else {
            retry = callback;
        }
        // Skip recomposition when nothing changed
        if ((dirty & 0x93) == 146 && restartComposer.k()) {
            restartComposer.O();
        } else {
            restartComposer.J();
            // With bit 0 of changed set and Q() false, the defaults are not reapplied and the
            // passed values are kept. A defaulted text still has its slot bits cleared.
            if ((changed & 1) != 0 && !restartComposer.Q()) {
                restartComposer.O();
                dirty = (defaults & 2) != 0 ? dirty & ~0x70 : dirty;
            } else {
                if (loadingDefault != 0) {
                    loading = false;
                }
                if ((defaults & 2) != 0) {
                    // The default text is read from a string resource, so its slot bits are
                    // dropped because the caller's flags no longer describe this value.
                    text = c2.g_2.c(R.string.leeo_states_paging_offline, restartComposer, 6);
                    dirty &= ~0x70;
                }
                if (retryDefault != 0) {
                    // The default callback is created only when F() returns the Composer.a.a()
                    // marker; it is then stored with x(), so later runs reuse the same lambda.
                    // Each Y(key) here and below is matched by one S().
                    restartComposer.Y(-2038826365);
                    Object cachedRetry = restartComposer.F();
                    if (cachedRetry == Composer.a.a()) {
                        cachedRetry = (a_2<u_2>) () -> noOp();
                        restartComposer.x(cachedRetry);
                    }
                    retry = (a_2) cachedRetry;
                    restartComposer.S();
                }
            }
            restartComposer.A();
            // Trace begin and end calls run only while ComposerKt.m() is true; this call pairs
            // with ComposerKt.p() at the end of the method.
            if (ComposerKt.m()) {
                ComposerKt.q(1865337408, dirty, -1,
                        "com.pridetix.geocaching.intro.ui.componentlibrary.ListFooter (ListFooterComponent.kt:37)");
            }
            restartComposer.Y(-2038825176);
            // The interaction source is built once with a0.j_2.a() under the same marker check, so
            // the press state below is always read from one stored instance.
            Object cachedInteraction = restartComposer.F();
            Composer.a_2 composerCompanion = Composer.a;
            if (cachedInteraction == composerCompanion.a()) {
                cachedInteraction = a0.j_2.a();
                restartComposer.x(cachedInteraction);
            }
            k_2 interactionSource = (k_2) cachedInteraction;
            restartComposer.S();
            // The pressed flag picks between the pressed and normal background colours. Each
            // branch runs inside its own keyed Y/S group.
            if (isPressed(PressInteractionKt.a(interactionSource, restartComposer, 6))) {
                restartComposer.Y(-2038819286);
                CommonComposablesKt.asColor(AppTheme.Companion.getColors(restartComposer, 6).getBackgroundPressed(), restartComposer, 0);
                restartComposer.S();
            } else {
                restartComposer.Y(-2038817686);
                CommonComposablesKt.asColor(AppTheme.Companion.getColors(restartComposer, 6).getBackground(), restartComposer, 0);
                restartComposer.S();
            }
            androidx.compose.foundation.layout.i_2 arrangement = androidx.compose.foundation.layout.i_2.a;
            float zero = 0;
            float noSpacing = s2.i_2.g(zero);
            androidx.compose.ui.e_2.a_2 alignment = androidx.compose.ui.e_2.a;
            androidx.compose.foundation.layout.i_2.m_2 columnArrangement = arrangement.w(noSpacing, alignment.i());
            androidx.compose.ui.e_2.b_2 columnAlignment = alignment.g();
            androidx.compose.ui.k_2.a_2 modifierCompanion = androidx.compose.ui.k_2.a;
            AppTheme.Companion theme = AppTheme.Companion;
            // The outer column's modifier takes the theme background colour and passes 200 and 16
            // through s2.i_2.g into the SizeKt and w2_2 calls.
            androidx.compose.ui.k_2 containerModifier = w2_2.p(SizeKt.i(SizeKt.h(BackgroundKt.d(modifierCompanion,
                    CommonComposablesKt.asColor(theme.getColors(restartComposer, 6).getBackground(), restartComposer, 0), null, 2, null), 0.0F, 1, null), s2.i_2.g(200)), s2.i_2.g(16),
                    0.0F, 2, null);
            // Outer column
            j0_2 containerPolicy = androidx.compose.foundation.layout.c0_2.a(columnArrangement, columnAlignment, restartComposer, 54);
            // The key hash, the locals from v() and the materialized modifier are all gathered
            // before the node starts, because the setter calls after it consume them.
            int containerKeyHash = Long.hashCode(n_2.b(restartComposer, 0));
            o0_2 containerLocals = restartComposer.v();
            androidx.compose.ui.k_2 containerMaterialized = ComposedModifierKt.e(restartComposer, containerModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.d;
            a_2<ComposeUiNode> containerFactory = nodeCompanion.b();
            // n_2.d() is reached only when l() returns null, before the node is opened.
            if (restartComposer.l() == null) {
                n_2.d();
            }
            restartComposer.L();
            // A new node is made from containerFactory via p() only when h() is true; otherwise
            // w() is called. The five t5_2 calls then write policy, locals, key hash and modifier
            // in the same order used for every node in this method.
            if (restartComposer.h()) {
                restartComposer.p(containerFactory);
            } else {
                restartComposer.w();
            }
            Composer containerUpdater = androidx.compose.runtime.t5_2.b(restartComposer);
            androidx.compose.runtime.t5_2.f(containerUpdater, containerPolicy, nodeCompanion.d());
            androidx.compose.runtime.t5_2.f(containerUpdater, containerLocals, nodeCompanion.f());
            androidx.compose.runtime.t5_2.c(containerUpdater, containerKeyHash, nodeCompanion.c());
            androidx.compose.runtime.t5_2.d(containerUpdater, nodeCompanion.a());
            androidx.compose.runtime.t5_2.f(containerUpdater, containerMaterialized, nodeCompanion.e());
            g0_2 containerScope = g0_2.a;
            // Inner column with vertical padding
            androidx.compose.foundation.layout.i_2.m_2 contentArrangement = arrangement.w(s2.i_2.g(8), alignment.i());
            androidx.compose.ui.e_2.b_2 contentAlignment = alignment.g();
            // Only the second and fourth float arguments are given values (24 and 44); the other
            // two are 0.0F.
            androidx.compose.ui.k_2 contentModifier = w2_2.r(modifierCompanion, 0.0F, s2.i_2.g(24), 0.0F, s2.i_2.g(44), 5, null);
            j0_2 contentPolicy = androidx.compose.foundation.layout.c0_2.a(contentArrangement, contentAlignment, restartComposer, 54);
            int contentKeyHash = Long.hashCode(n_2.b(restartComposer, 0));
            o0_2 contentLocals = restartComposer.v();
            androidx.compose.ui.k_2 contentMaterialized = ComposedModifierKt.e(restartComposer, contentModifier);
            a_2<ComposeUiNode> contentFactory = nodeCompanion.b();
            if (restartComposer.l() == null) {
                n_2.d();
            }
            restartComposer.L();
            if (restartComposer.h()) {
                restartComposer.p(contentFactory);
            } else {
                restartComposer.w();
            }
            Composer contentUpdater = androidx.compose.runtime.t5_2.b(restartComposer);
            androidx.compose.runtime.t5_2.f(contentUpdater, contentPolicy, nodeCompanion.d());
            androidx.compose.runtime.t5_2.f(contentUpdater, contentLocals, nodeCompanion.f());
            androidx.compose.runtime.t5_2.c(contentUpdater, contentKeyHash, nodeCompanion.c());
            androidx.compose.runtime.t5_2.d(contentUpdater, nodeCompanion.a());
            androidx.compose.runtime.t5_2.f(contentUpdater, contentMaterialized, nodeCompanion.e());
            // Exactly one of the two branches fills the content column on each run, and each
            // branch has its own group key.
            if (loading) {
                // Loading: progress indicator row
                restartComposer.Y(-1494517019);
                androidx.compose.foundation.layout.i_2.e_2 rowArrangement = arrangement.v(s2.i_2.g(zero), alignment.g());
                androidx.compose.ui.e_2.c_2 rowAlignment = alignment.i();
                androidx.compose.ui.k_2 fillWidth = SizeKt.h(modifierCompanion, 0.0F, 1, null);
                // The value 48 sets both the row height and the indicator's two size calls, so the
                // indicator fills the row's height.
                float indicatorSize = 48;
                androidx.compose.ui.k_2 rowModifier = SizeKt.i(fillWidth, s2.i_2.g(indicatorSize));
                j0_2 rowPolicy = i3_2.b(rowArrangement, rowAlignment, restartComposer, 54);
                int rowKeyHash = Long.hashCode(n_2.b(restartComposer, 0));
                o0_2 rowLocals = restartComposer.v();
                androidx.compose.ui.k_2 rowMaterialized = ComposedModifierKt.e(restartComposer, rowModifier);
                a_2<ComposeUiNode> rowFactory = nodeCompanion.b();
                if (restartComposer.l() == null) {
                    n_2.d();
                }
                restartComposer.L();
                if (restartComposer.h()) {
                    restartComposer.p(rowFactory);
                } else {
                    restartComposer.w();
                }
                Composer rowUpdater = androidx.compose.runtime.t5_2.b(restartComposer);
                androidx.compose.runtime.t5_2.f(rowUpdater, rowPolicy, nodeCompanion.d());
                androidx.compose.runtime.t5_2.f(rowUpdater, rowLocals, nodeCompanion.f());
                androidx.compose.runtime.t5_2.c(rowUpdater, rowKeyHash, nodeCompanion.c());
                androidx.compose.runtime.t5_2.d(rowUpdater, nodeCompanion.a());
                androidx.compose.runtime.t5_2.f(rowUpdater, rowMaterialized, nodeCompanion.e());
                m3_2 rowScope = m3_2.a;
                long indicatorColor = CommonComposablesKt.asColor(theme.getColors(restartComposer, 6).getAccent(), restartComposer, 0);
                float strokeWidth = s2.i_2.g(4);
                // The indicator uses the accent colour and a stroke width of 4, and y1_2.a tags it
                // with "CircularProgressIndicator".
                qa_2.o(y1_2.a(SizeKt.i(SizeKt.w(w2_2.n(modifierCompanion, s2.i_2.g(1)), s2.i_2.g(indicatorSize)), s2.i_2.g(indicatorSize)),
                        "CircularProgressIndicator"), indicatorColor, strokeWidth, 0L, 0, 0.0F, restartComposer, 390, 56);
                restartComposer.z();
                restartComposer.S();
            } else {
                // Offline: message row and retry button
                restartComposer.Y(-1493620840);
                androidx.compose.foundation.layout.i_2.e_2 rowArrangement = arrangement.v(s2.i_2.g(zero), alignment.g());
                androidx.compose.ui.e_2.c_2 rowAlignment = alignment.i();
                androidx.compose.ui.k_2 rowModifier = SizeKt.h(modifierCompanion, 0.0F, 1, null);
                j0_2 rowPolicy = i3_2.b(rowArrangement, rowAlignment, restartComposer, 54);
                int rowKeyHash = Long.hashCode(n_2.b(restartComposer, 0));
                o0_2 rowLocals = restartComposer.v();
                androidx.compose.ui.k_2 rowMaterialized = ComposedModifierKt.e(restartComposer, rowModifier);
                a_2<ComposeUiNode> rowFactory = nodeCompanion.b();
                if (restartComposer.l() == null) {
                    n_2.d();
                }
                restartComposer.L();
                if (restartComposer.h()) {
                    restartComposer.p(rowFactory);
                } else {
                    restartComposer.w();
                }
                Composer rowUpdater = androidx.compose.runtime.t5_2.b(restartComposer);
                androidx.compose.runtime.t5_2.f(rowUpdater, rowPolicy, nodeCompanion.d());
                androidx.compose.runtime.t5_2.f(rowUpdater, rowLocals, nodeCompanion.f());
                androidx.compose.runtime.t5_2.c(rowUpdater, rowKeyHash, nodeCompanion.c());
                androidx.compose.runtime.t5_2.d(rowUpdater, nodeCompanion.a());
                androidx.compose.runtime.t5_2.f(rowUpdater, rowMaterialized, nodeCompanion.e());
                m3_2 rowScope = m3_2.a;
                // The message style is built from the current Style through toTextStyle.
                b4_2 textStyle = ComposableThemeKt.toTextStyle(Style.INSTANCE.getCurrent(restartComposer, 6), restartComposer, 0);
                // Shifting dirty right by 3 and masking with 0xe moves the text slot (0x70) into
                // the low flag bits passed for the first argument. For example, a text slot of 32
                // becomes 32 >> 3 = 4, and 4 & 0xe = 4.
                cf_2.j(text, null, 0L, null, 0L, null, null, null, 0L, null, m2.i_2.h(m2.i_2.b.a()), 0L, 0, false, 0, 0,
                        null, textStyle, restartComposer, dirty >> 3 & 0xe, 0, 130046);
                restartComposer.z();
                ButtonType type = ButtonType.Ghost;
                ButtonState state = ButtonState.ENABLED;
                restartComposer.Y(-602342376);
                // The click lambda is rebuilt only when the callback slot is exactly 256 or
                // nothing is stored yet. Slots of 128 or 0x180 reuse the stored lambda.
                int retryChanged = (dirty & 0x380) == 256 ? 1 : 0;
                Object cachedClick = restartComposer.F();
                if (retryChanged != 0 || cachedClick == composerCompanion.a()) {
                    a_2 retryAction = retry;
                    // retry is reassigned earlier in the method, so it is copied into a local that
                    // is never reassigned, which Java requires before a lambda can capture it.
                    cachedClick = (a_2<u_2>) () -> invokeRetry(retryAction);
                    restartComposer.x(cachedClick);
                }
                a_2 onClick = (a_2) cachedClick;
                restartComposer.S();
                // The button shows the tap_to_retry string as a Ghost-type, ENABLED button tagged
                // "RetryButton", and clicks go through onClick.
                ButtonComponentKt.Button(new ButtonConfig(R.string.tap_to_retry, type, state, null, null, null, 0, null, null, false, null, false,
                        false, "RetryButton", onClick, 8184, null), null, false, false, null, restartComposer, 0, 30);
                restartComposer.S();
            }
            // Each L() above is matched by a later z(); these two match the inner column and the
            // outer column, in that order.
            restartComposer.z();
            restartComposer.z();
            if (ComposerKt.m()) {
                ComposerKt.p();
            }
        }
        // loading, text and retry may have been reassigned, so they are copied into locals the
        // lambda can capture. The restart passes the caller's original changed and defaults, not
        // dirty.
        c4_2 scope = restartComposer.n();
        if (scope != null) {
            boolean finalLoading = loading;
            String finalText = text;
            a_2 finalRetry = retry;
            scope.a((scopeComposer, force) -> restart(finalLoading, finalText, finalRetry, changed, defaults, scopeComposer, (int) force));
        }
    }

    /**
     * Serves as the default callback when bit 4 of defaults is set.
     */
    private static final u_2 noOp() {
        return u_2.a;
    }

    /**
     * Re-enters ListFooter with bit 0 of changed set, which the Q() check inside reads. The force
     * argument is not used.
     */
    private static final u_2 restart(boolean loading, String str, a_2 callback, int changed, int defaults, Composer composer, int force) {
        ListFooter(loading, str, callback, composer, androidx.compose.runtime.h3_2.a(changed | 1), defaults);
        return u_2.a;
    }

    private static final boolean isPressed(o5_2<Boolean> state) {
        return state.getValue().booleanValue();
    }

    /**
     * Invokes the callback captured when the click lambda was last built, and returns u_2.a on
     * every call.
     */
    private static final u_2 invokeRetry(a_2 callback) {
        callback.invoke();
        return u_2.a;
    }
}
