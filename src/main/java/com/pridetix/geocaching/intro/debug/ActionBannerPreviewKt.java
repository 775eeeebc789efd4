/*
 * Draws a debug screen with one ActionBanner above a "Change Banner State:" caption and a group of
 * buttons, and each button swaps the BannerState the banner shows. That state sits in one g2_2
 * holder created on the first pass with Unsubmitted. readBannerState passes it to ActionBanner,
 * and the show and reset helpers replace it only through writeBannerState. Each button lambda is
 * built only when composer.F() returns composerCompanion.a(); otherwise the returned object is
 * reused. After the body, a lambda that calls recompose with the same changed value is handed to
 * the c4_2 scope when there is one.
 */
package com.pridetix.geocaching.intro.debug;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.g0_2;
import androidx.compose.foundation.layout.w2_2;
import androidx.compose.material3.cf_2;
import androidx.compose.material3.k7_2;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.c4_2;
import androidx.compose.runtime.g2_2;
import androidx.compose.runtime.h3_2;
import androidx.compose.runtime.n_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.t5_2;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.e_2;
import androidx.compose.ui.k_2;
import androidx.compose.ui.layout.j0_2;
import androidx.compose.ui.node.ComposeUiNode;

import c2.g_2;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.componentlibrary.ActionBannerKt;
import com.pridetix.geocaching.intro.ui.componentlibrary.BannerState;
import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.CommonComposablesKt;

import gi.u_2;

import s2.i_2;

public final class ActionBannerPreviewKt {
    /**
     * Takes changed, the caller's flag word. When it is 0 and composer.k() is true, composer.O()
     * runs and the whole body is skipped; otherwise the banner and buttons are laid out again. In
     * both cases the restart lambda at the end is still registered.
     */
    public static final void ActionBannerPreview(Composer outerComposer, int changed) {
        Composer composer = outerComposer.j(-575639013);
        if (changed == 0 && composer.k()) {
            composer.O();
        } else {
            if (ComposerKt.m()) {
                ComposerKt.q(-575639013, changed, -1, "com.pridetix.geocaching.intro.debug.ActionBannerPreviewScreen (ActionBannerPreview.kt:30)");
            }
            // A new holder is made only when F() returns composerCompanion.a(); otherwise the
            // object F() returns is used. A state set by a button is therefore not replaced here
            // by a fresh Unsubmitted holder.
            composer.Y(1325975629);
            Object stateValue = composer.F();
            Composer.a_2 composerCompanion = Composer.a;
            if (stateValue == composerCompanion.a()) {
                // Starts at Unsubmitted(false, 1, null), the same value resetBannerState writes,
                // so the reset button returns the banner to how it opened.
                stateValue = androidx.compose.runtime.b5_2.j(new BannerState.Unsubmitted(false, 1, null), null, 2, null);
                composer.x(stateValue);
            }
            g2_2 bannerState = (g2_2) stateValue;
            composer.S();
            k_2.a_2 modifierCompanion = k_2.a;
            k_2 background = BackgroundKt.d(SizeKt.f(modifierCompanion, 0.0F, 1, null), CommonComposablesKt.toColor(AppTheme.Companion.colors(composer, 6).background(), composer, 0), null, 2, null);
            // This 8 is used twice: as the outer column's w2_2.n argument and as the gap in the
            // button group's arrangement.u. Changing it alters both.
            float spacing = 8;
            k_2 columnModifier = w2_2.n(background, i_2.g(spacing));
            e_2.a_2 alignmentCompanion = e_2.a;
            e_2.b_2 horizontalAlignment = alignmentCompanion.g();
            androidx.compose.foundation.layout.i_2 arrangement = androidx.compose.foundation.layout.i_2.a;
            // The outer column uses arrangement.n() with alignment g(). Its children, in order,
            // are the banner, a q3_2 call sized i_2.g(24), the caption, a q3_2 call sized
            // i_2.g(16) and the button group.
            j0_2 measurePolicy = androidx.compose.foundation.layout.c0_2.a(arrangement.n(), horizontalAlignment, composer, 48);
            int compositeKeyHash = Long.hashCode(n_2.b(composer, 0));
            androidx.compose.runtime.o0_2 localMap = composer.v();
            k_2 materializedModifier = ComposedModifierKt.e(composer, columnModifier);
            ComposeUiNode.Companion uiNode = ComposeUiNode.d;
            ri.a_2<ComposeUiNode> factory = uiNode.b();
            if (composer.l() == null) {
                n_2.d();
            }
            // The node setup that follows is repeated for the button group below. It passes the
            // factory only on the composer.h() branch, then makes five t5_2 updates for
            // measurePolicy, localMap, compositeKeyHash, uiNode.a() and materializedModifier.
            composer.L();
            if (composer.h()) {
                composer.p(factory);
            } else {
                composer.w();
            }
            Composer updater = t5_2.b(composer);
            t5_2.f(updater, measurePolicy, uiNode.d());
            t5_2.f(updater, localMap, uiNode.f());
            t5_2.c(updater, compositeKeyHash, uiNode.c());
            t5_2.d(updater, uiNode.a());
            t5_2.f(updater, materializedModifier, uiNode.e());
            g0_2 columnScope = g0_2.a;
            // The state is read once per pass and handed to ActionBanner. A later writeBannerState
            // changes the holder, not this local.
            BannerState currentState = readBannerState(bannerState);
            composer.Y(1807646516);
            Object secondaryValue = composer.F();
            if (secondaryValue == composerCompanion.a()) {
                // The secondary and primary actions only print a line to standard output, so
                // clicking them leaves bannerState untouched.
                secondaryValue = (ri.a_2<u_2>) () -> onSecondaryActionClick();
                composer.x(secondaryValue);
            }
            ri.a_2 secondaryAction = (ri.a_2) secondaryValue;
            composer.S();
            composer.Y(1807649034);
            Object primaryValue = composer.F();
            if (primaryValue == composerCompanion.a()) {
                primaryValue = (ri.a_2<u_2>) () -> onPrimaryActionClick();
                composer.x(primaryValue);
            }
            ri.a_2 primaryAction = (ri.a_2) primaryValue;
            composer.S();
            // Only the state and the two actions vary here; the null, the true and the two
            // trailing masks are fixed.
            ActionBannerKt.ActionBanner(currentState, null, true, secondaryAction, primaryAction, composer, 28032, 2);
            androidx.compose.foundation.layout.q3_2.a(SizeKt.i(modifierCompanion, i_2.g(24)), composer, 6);
            cf_2.j("Change Banner State:", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, k7_2.a.e(composer, k7_2.b).A(), composer, 6, 0, 131070);
            androidx.compose.foundation.layout.q3_2.a(SizeKt.i(modifierCompanion, i_2.g(16)), composer, 6);
            // The button group stacks its children with a gap of spacing through arrangement.u,
            // whereas the outer column uses arrangement.n().
            j0_2 buttonsPolicy = androidx.compose.foundation.layout.c0_2.a(arrangement.u(i_2.g(spacing)), alignmentCompanion.g(), composer, 54);
            int buttonsKeyHash = Long.hashCode(n_2.b(composer, 0));
            androidx.compose.runtime.o0_2 buttonsLocalMap = composer.v();
            k_2 buttonsModifier = ComposedModifierKt.e(composer, modifierCompanion);
            ri.a_2<ComposeUiNode> buttonsFactory = uiNode.b();
            if (composer.l() == null) {
                n_2.d();
            }
            composer.L();
            if (composer.h()) {
                composer.p(buttonsFactory);
            } else {
                composer.w();
            }
            Composer buttonsUpdater = t5_2.b(composer);
            t5_2.f(buttonsUpdater, buttonsPolicy, uiNode.d());
            t5_2.f(buttonsUpdater, buttonsLocalMap, uiNode.f());
            t5_2.c(buttonsUpdater, buttonsKeyHash, uiNode.c());
            t5_2.d(buttonsUpdater, uiNode.a());
            t5_2.f(buttonsUpdater, buttonsModifier, uiNode.e());
            composer.Y(-46039471);
            Object resetValue = composer.F();
            if (resetValue == composerCompanion.a()) {
                // Reset writes Unsubmitted, the holder's starting value.
                resetValue = (ri.a_2<u_2>) () -> resetBannerState(bannerState);
                composer.x(resetValue);
            }
            ri.a_2 resetAction = (ri.a_2) resetValue;
            composer.S();
            ComposableSingletons$ActionBannerPreviewKt singletons = ComposableSingletons$ActionBannerPreviewKt.INSTANCE;
            androidx.compose.material3.j0_2.e(resetAction, null, false, null, null, null, null, null, null, singletons.unsubmittedLabel(), composer, 805306374, 510);
            // The body text comes from the action_banner_changes_needed_body resource, and
            // showChangesNeeded carries it into the HasReviewerLog state.
            String changesNeededBody = g_2.c(R.string.action_banner_changes_needed_body, composer, 6);
            composer.Y(-46032596);
            boolean bodyChanged = composer.X(changesNeededBody);
            Object reviewerLogValue = composer.F();
            // The remembered action captures the body text, so it is rebuilt when that text changes
            if (bodyChanged || reviewerLogValue == composerCompanion.a()) {
                reviewerLogValue = (ri.a_2<u_2>) () -> showChangesNeeded(changesNeededBody, bannerState);
                composer.x(reviewerLogValue);
            }
            ri.a_2 reviewerLogAction = (ri.a_2) reviewerLogValue;
            composer.S();
            // The button labelled by hasReviewerLogLabel sets HasReviewerLog holding the resource
            // text.
            androidx.compose.material3.j0_2.e(reviewerLogAction, null, false, null, null, null, null, null, null, singletons.hasReviewerLogLabel(), composer, 805306368, 510);
            composer.Y(-46027309);
            Object changesNeededValue = composer.F();
            if (changesNeededValue == composerCompanion.a()) {
                // showDismissedState writes ChangesNeeded(false, 1, null), which matches this
                // button's changesNeededLabel.
                changesNeededValue = (ri.a_2<u_2>) () -> showDismissedState(bannerState);
                composer.x(changesNeededValue);
            }
            ri.a_2 changesNeededAction = (ri.a_2) changesNeededValue;
            composer.S();
            androidx.compose.material3.j0_2.e(changesNeededAction, null, false, null, null, null, null, null, null, singletons.changesNeededLabel(), composer, 805306374, 510);
            composer.Y(-46022867);
            Object submittedValue = composer.F();
            if (submittedValue == composerCompanion.a()) {
                // showSuccessState writes the Submitted singleton, which matches submittedLabel.
                submittedValue = (ri.a_2<u_2>) () -> showSuccessState(bannerState);
                composer.x(submittedValue);
            }
            ri.a_2 submittedAction = (ri.a_2) submittedValue;
            composer.S();
            androidx.compose.material3.j0_2.e(submittedAction, null, false, null, null, null, null, null, null, singletons.submittedLabel(), composer, 805306374, 510);
            composer.Y(-46018764);
            Object timePublishValue = composer.F();
            if (timePublishValue == composerCompanion.a()) {
                // showErrorState writes SetToTimePublish, which matches setToTimePublishLabel.
                timePublishValue = (ri.a_2<u_2>) () -> showErrorState(bannerState);
                composer.x(timePublishValue);
            }
            ri.a_2 timePublishAction = (ri.a_2) timePublishValue;
            composer.S();
            androidx.compose.material3.j0_2.e(timePublishAction, null, false, null, null, null, null, null, null, singletons.setToTimePublishLabel(), composer, 805306374, 510);
            composer.Y(-46014128);
            Object newCacheFormValue = composer.F();
            if (newCacheFormValue == composerCompanion.a()) {
                // showLoadingState writes NewCacheForm, which matches newCacheFormLabel.
                newCacheFormValue = (ri.a_2<u_2>) () -> showLoadingState(bannerState);
                composer.x(newCacheFormValue);
            }
            ri.a_2 newCacheFormAction = (ri.a_2) newCacheFormValue;
            composer.S();
            androidx.compose.material3.j0_2.e(newCacheFormAction, null, false, null, null, null, null, null, null, singletons.newCacheFormLabel(), composer, 805306374, 510);
            // These two z() calls match the two L() calls: the button group's first, then the
            // outer column's.
            composer.z();
            composer.z();
            if (ComposerKt.m()) {
                ComposerKt.p();
            }
        }
        // Runs after both branches, so even a skipped pass leaves a restart lambda that carries
        // the original changed value.
        c4_2 scope = composer.n();
        if (scope != null) {
            scope.a((nestedComposer, force) -> recompose(changed, nestedComposer, (int) force));
        }
    }

    /**
     * readBannerState and writeBannerState are thin accessors over the holder, and every state
     * change in this file goes through writeBannerState.
     */
    private static final BannerState readBannerState(g2_2<BannerState> g2_2Var) {
        return g2_2Var.getValue();
    }

    private static final void writeBannerState(g2_2<BannerState> g2_2Var, BannerState bannerState) {
        g2_2Var.setValue(bannerState);
    }

    /**
     * Each helper returns u_2.a so it can serve as a ri.a_2<u_2> button action. The string is
     * stored in HasReviewerLog as given, with no check for empty text.
     */
    private static final u_2 showChangesNeeded(String str, g2_2<BannerState> g2_2Var) {
        writeBannerState(g2_2Var, new BannerState.HasReviewerLog(str, false, 2, null));
        return u_2.a;
    }

    private static final u_2 showDismissedState(g2_2<BannerState> g2_2Var) {
        writeBannerState(g2_2Var, new BannerState.ChangesNeeded(false, 1, null));
        return u_2.a;
    }

    private static final u_2 showSuccessState(g2_2<BannerState> g2_2Var) {
        writeBannerState(g2_2Var, BannerState.Submitted.INSTANCE);
        return u_2.a;
    }

    private static final u_2 showErrorState(g2_2<BannerState> g2_2Var) {
        writeBannerState(g2_2Var, BannerState.SetToTimePublish.INSTANCE);
        return u_2.a;
    }

    private static final u_2 showLoadingState(g2_2<BannerState> g2_2Var) {
        writeBannerState(g2_2Var, BannerState.NewCacheForm.INSTANCE);
        return u_2.a;
    }

    private static final u_2 resetBannerState(g2_2<BannerState> g2_2Var) {
        writeBannerState(g2_2Var, new BannerState.Unsubmitted(false, 1, null));
        return u_2.a;
    }

    private static final u_2 onSecondaryActionClick() {
        System.out.println((Object) "Respond/Secondary Action Clicked!");
        return u_2.a;
    }

    private static final u_2 onPrimaryActionClick() {
        System.out.println((Object) "Primary Action Clicked!");
        return u_2.a;
    }

    // Restarts the preview with the caller's change flags plus the forced-recompose bit
    private static final u_2 recompose(int changed, Composer composer, int force) {
        ActionBannerPreview(composer, h3_2.a(changed | 1));
        return u_2.a;
    }
}
