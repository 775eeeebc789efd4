/*
 * Lays out a padded vertical gallery of sample controls: four IllustrationButtonRow cases
 * (default, active, disabled, no icon) and two SquareIllustrationCard cases (with and without an
 * icon). Each sample sits under a caption drawn in the theme's textColor. Every sample gets its
 * own click lambda, built only when composer.F() returns composerCompanion.a() and otherwise
 * reused. Each of those lambdas just returns u_2.a. After the body, recompose is registered with
 * the c4_2 scope so the gallery can be run again with the same changed value.
 */
package com.pridetix.geocaching.intro.debug;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.g0_2;
import androidx.compose.foundation.layout.w2_2;
import androidx.compose.material3.cf_2;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.c4_2;
import androidx.compose.runtime.h3_2;
import androidx.compose.runtime.n_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.t5_2;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.e_2;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.k_2;
import androidx.compose.ui.layout.j0_2;
import androidx.compose.ui.node.ComposeUiNode;

import c2.d_2;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.coordinatecollector.design.IllustrationButtonRowKt;
import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.CommonComposablesKt;

import gi.u_2;

import s2.i_2;

public final class IllustrationButtonRowPreviewKt {
    /**
     * When changed is 0 and composer.k() is true, composer.O() runs and the gallery is skipped.
     * The restart lambda below is registered either way.
     */
    public static final void IllustrationButtonRowPreview(Composer outerComposer, int changed) {
        Composer composer = outerComposer.j(4248023);
        if (changed == 0 && composer.k()) {
            composer.O();
        } else {
            if (ComposerKt.m()) {
                ComposerKt.q(4248023, changed, -1, "com.pridetix.geocaching.intro.debug.IllustrationButtonRowPreview (IllustrationButtonRowPreview.kt:18)");
            }
            // Column padding is i_2.g(32) through w2_2.n. The arrangement puts i_2.g(16) between
            // every child, captions and samples alike, with e_2.a.k() as the horizontal alignment.
            k_2 columnModifier = w2_2.n(SizeKt.h(k_2.a, 0.0f, 1, null), i_2.g(32));
            j0_2 measurePolicy = androidx.compose.foundation.layout.c0_2.a(androidx.compose.foundation.layout.i_2.a.u(i_2.g(16)), e_2.a.k(), composer, 6);
            int compositeKeyHash = Long.hashCode(n_2.b(composer, 0));
            androidx.compose.runtime.o0_2 localMap = composer.v();
            k_2 materializedModifier = ComposedModifierKt.e(composer, columnModifier);
            ComposeUiNode.Companion uiNode = ComposeUiNode.d;
            ri.a_2<ComposeUiNode> factory = uiNode.b();
            // There is one node block for the whole column, and its single L() is matched by the
            // single z() at the end.
            if (composer.l() == null) {
                n_2.d();
            }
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
            AppTheme.Companion theme = AppTheme.Companion;
            // Each caption repeats this call with only the text changed. The colour is read from
            // theme.colors(composer, 6).textColor() on every call rather than once.
            cf_2.j("Default State", null, CommonComposablesKt.toColor(theme.colors(composer, 6).textColor(), composer, 0), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262138);
            Painter defaultIcon = d_2.c(R.drawable.geocache_size, composer, 6);
            composer.Y(2040926206);
            Object defaultValue = composer.F();
            Composer.a_2 composerCompanion = Composer.a;
            if (defaultValue == composerCompanion.a()) {
                defaultValue = (ri.a_2<u_2>) () -> onDefaultClick();
                composer.x(defaultValue);
            }
            ri.a_2 defaultClick = (ri.a_2) defaultValue;
            composer.S();
            // Read once and reused in every mask. The masks OR in painterStable shifted by 6 (and
            // 9) for IllustrationButtonRow, or by 3 for SquareIllustrationCard, exactly at the
            // calls that pass a Painter. Calls with no Painter use a plain constant.
            int painterStable = Painter.$stable;
            // Default case: no second Painter, then false and true, with 136 as the last mask.
            IllustrationButtonRowKt.IllustrationButtonRow("Geocache", "Traditionals, Multis, Mysteries, and more!", defaultIcon, null, false, true, defaultClick, null, composer, painterStable << 6 | 0x1b6036, 136);
            cf_2.j("Active State", null, CommonComposablesKt.toColor(theme.colors(composer, 6).textColor(), composer, 0), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262138);
            Painter activeIcon = d_2.c(R.drawable.geocache_size, composer, 6);
            composer.Y(2040938398);
            Object activeValue = composer.F();
            if (activeValue == composerCompanion.a()) {
                activeValue = (ri.a_2<u_2>) () -> onActiveClick();
                composer.x(activeValue);
            }
            ri.a_2 activeClick = (ri.a_2) activeValue;
            composer.S();
            // The active case differs from the default only in its first boolean, which is true
            // here.
            IllustrationButtonRowKt.IllustrationButtonRow("Geocache", "Traditionals, Multis, Mysteries, and more!", activeIcon, null, true, true, activeClick, null, composer, painterStable << 6 | 0x1b6036, 136);
            cf_2.j("Disabled State", null, CommonComposablesKt.toColor(theme.colors(composer, 6).textColor(), composer, 0), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262138);
            // The disabled case loads two drawables, geocache_size and disabled_geocache_size, and
            // passes both, with both booleans false. Its first mask adds painterStable << 9 and
            // its trailing mask is 128 instead of 136.
            Painter enabledIcon = d_2.c(R.drawable.geocache_size, composer, 6);
            Painter disabledIcon = d_2.c(R.drawable.disabled_geocache_size, composer, 6);
            composer.Y(2040953406);
            Object disabledValue = composer.F();
            if (disabledValue == composerCompanion.a()) {
                disabledValue = (ri.a_2<u_2>) () -> onDisabledClick();
                composer.x(disabledValue);
            }
            ri.a_2 disabledClick = (ri.a_2) disabledValue;
            composer.S();
            IllustrationButtonRowKt.IllustrationButtonRow("Geocache", "Traditionals, Multis, Mysteries, and more!", enabledIcon, disabledIcon, false, false, disabledClick, null, composer, painterStable << 6 | 0x1b6036 | painterStable << 9, 128);
            cf_2.j("No Icon State", null, CommonComposablesKt.toColor(theme.colors(composer, 6).textColor(), composer, 0), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262138);
            composer.Y(2040964318);
            Object noIconValue = composer.F();
            if (noIconValue == composerCompanion.a()) {
                noIconValue = (ri.a_2<u_2>) () -> onNoIconClick();
                composer.x(noIconValue);
            }
            ri.a_2 noIconClick = (ri.a_2) noIconValue;
            composer.S();
            // The no-icon case passes null for both Painter arguments, and its mask is the
            // constant 1794486 with no painterStable term.
            IllustrationButtonRowKt.IllustrationButtonRow("Geocache", "Traditionals, Multis, Mysteries, and more!", null, null, false, true, noIconClick, null, composer, 1794486, 136);
            cf_2.j("Square Card State", null, CommonComposablesKt.toColor(theme.colors(composer, 6).textColor(), composer, 0), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262138);
            Painter squareIcon = d_2.c(R.drawable.geocache_size, composer, 6);
            composer.Y(2040974366);
            Object squareValue = composer.F();
            if (squareValue == composerCompanion.a()) {
                squareValue = (ri.a_2<u_2>) () -> onSquareCardClick();
                composer.x(squareValue);
            }
            ri.a_2 squareClick = (ri.a_2) squareValue;
            composer.S();
            // The square card takes one Painter, shifted by 3 in its mask, and a trailing 32.
            IllustrationButtonRowKt.SquareIllustrationCard("Geocache", squareIcon, false, true, squareClick, null, composer, painterStable << 3 | 0x6d86, 32);
            cf_2.j("Square Card No Icon State", null, CommonComposablesKt.toColor(theme.colors(composer, 6).textColor(), composer, 0), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262138);
            composer.Y(2040983486);
            Object squareNoIconValue = composer.F();
            if (squareNoIconValue == composerCompanion.a()) {
                squareNoIconValue = (ri.a_2<u_2>) () -> onSquareCardNoIconClick();
                composer.x(squareNoIconValue);
            }
            ri.a_2 squareNoIconClick = (ri.a_2) squareNoIconValue;
            composer.S();
            // The same card with a null Painter, so its mask is the constant 28086.
            IllustrationButtonRowKt.SquareIllustrationCard("Geocache", null, false, true, squareNoIconClick, null, composer, 28086, 32);
            composer.z();
            if (ComposerKt.m()) {
                ComposerKt.p();
            }
        }
        // Registered after both branches, so a skipped pass still gets a restart lambda with the
        // same changed value.
        c4_2 scope = composer.n();
        if (scope != null) {
            scope.a((nestedComposer, force) -> recompose(changed, nestedComposer, (int) force));
        }
    }

    /**
     * All six click handlers only return u_2.a, so pressing a sample changes nothing held by this
     * screen.
     */
    private static final u_2 onDefaultClick() {
        return u_2.a;
    }

    private static final u_2 onSquareCardNoIconClick() {
        return u_2.a;
    }

    private static final u_2 onActiveClick() {
        return u_2.a;
    }

    private static final u_2 onDisabledClick() {
        return u_2.a;
    }

    private static final u_2 onNoIconClick() {
        return u_2.a;
    }

    private static final u_2 onSquareCardClick() {
        return u_2.a;
    }

    // Restarts the preview with the caller's change flags plus the forced-recompose bit
    private static final u_2 recompose(int changed, Composer composer, int force) {
        IllustrationButtonRowPreview(composer, h3_2.a(changed | 1));
        return u_2.a;
    }
}
