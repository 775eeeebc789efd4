/*
 * Builds two clickable cards that promote premium content. UpsellCard nests a Box with a premium
 * image, a column of two texts and a wide button inside an outer column, and sends both the card
 * click and the button click to one callback. ShopImageCard passes imageUrl and a placeholder
 * painter to r_2.a and can show a subtitle under the image. Both compute a $dirty bit set from
 * their arguments to decide between running the body and calling O(). Both also register a restart
 * lambda that re-enters them through the private recompose helpers.
 */
package com.pridetix.geocaching.intro.ui.compose;

import a0.j_2;
import a0.k_2;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.AspectRatioKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.RippleKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;

import c2.g_2;

import coil.compose.r_2;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.compose.buttons.ButtonComposablesKt;
import com.pridetix.geocaching.intro.util.ComposableUtil;

import gi.u_2;

import k1.d_2;

import ri.a_2;

import s2.i_2;
import s2.w_2;

public final class UpsellComposables {

    /**
     * ($default & 1) marks modifier as omitted, which then becomes Modifier.a. ($default & 2)
     * marks onGoPremiumClicked as omitted, which is then replaced by a stored lambda that only
     * returns u_2.a.
     */
    public static final void UpsellCard(Modifier modifier, a_2<u_2> onGoPremiumClicked, Composer composer, int $changed, int $default) {
        int $dirty;
        Modifier modifier2 = modifier;
        a_2 onGoPremiumClicked2 = onGoPremiumClicked;
        Composer $composer = composer.j(1278639175);
        int modifierDefault = $default & 1;
        if (modifierDefault != 0) {
            // An omitted argument sets both bits of its slot (6 = 4 | 2). Bit 4 is outside the
            // skip mask, so an omitted argument never forces the body on its own.
            $dirty = $changed | 6;
        } else {
            $dirty = $changed;
            if (($changed & 6) == 0) {
                // When the caller left this slot unset, X(modifier) decides it: true adds 4 and
                // false adds 2.
                $dirty |= $composer.X(modifier) ? 4 : 2;
            }
        }
        int onClickDefault = $default & 2;
        if (onClickDefault != 0) {
            $dirty |= 48;
        } else if (($changed & 48) == 0) {
            $dirty |= $composer.I(onGoPremiumClicked) ? 32 : 16;
        }
        // Here 19 = 16 | 2 | 1 and 18 = 16 | 2. The body is skipped only when both arguments carry
        // their low mark (2 and 16), bit 0 is clear and k() returns true. For example, $dirty = 54
        // gives 54 & 19 = 18, so the outcome depends on k(). A modifier marked 4 with the callback
        // marked 16 gives 20 & 19 = 16, so the body runs.
        if (($dirty & 19) != 18 || !$composer.k()) {
            if (modifierDefault != 0) {
                modifier2 = Modifier.a;
            }
            if (onClickDefault != 0) {
                // The default callback is created only when F() returns the Composer.a.a()
                // sentinel, and it is then passed to x. Otherwise the value F() returned is
                // reused.
                $composer.Y(-668038365);
                Object value = $composer.F();
                if (value == Composer.a.a()) {
                    value = new a_2() {
                        @Override
                        public final Object invoke() {
                            return UpsellComposables.UpsellCard$lambda$9$lambda$5$lambda$4();
                        }
                    };
                    $composer.x(value);
                }
                onGoPremiumClicked2 = (a_2) value;
                $composer.S();
            }
            if (ComposerKt.m()) {
                ComposerKt.q(1278639175, $dirty, -1, "com.pridetix.geocaching.intro.ui.compose.UpsellCard (UpsellComposables.kt:37)");
            }
            Arrangement arrangement = Arrangement.a;
            Arrangement.Vertical top = arrangement.h();
            Alignment.Companion alignment = Alignment.a;
            // The outer column uses the top arrangement and alignment.g(). The z() call at the end
            // of the body closes it.
            MeasurePolicy columnPolicy = ColumnKt.a(top, alignment.g(), $composer, 54);
            int compositeKeyHash = Long.hashCode(ComposablesKt.b($composer, 0));
            CompositionLocalMap localMap = $composer.v();
            Modifier materialized = ComposedModifierKt.e($composer, modifier2);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.d;
            a_2<ComposeUiNode> factory = nodeCompanion.b();
            // Each node opens in the same order: the hash and local map are read, the modifier is
            // materialized, then L() runs. Next comes p(factory) when h() is true, otherwise w().
            // Last, the Updater writes policy, locals, hash and modifier.
            if ($composer.l() == null) {
                ComposablesKt.d();
            }
            $composer.L();
            if ($composer.h()) {
                $composer.p(factory);
            } else {
                $composer.w();
            }
            Composer updater = Updater.b($composer);
            Updater.f(updater, columnPolicy, nodeCompanion.d());
            Updater.f(updater, localMap, nodeCompanion.f());
            Updater.c(updater, compositeKeyHash, nodeCompanion.c());
            Updater.d(updater, nodeCompanion.a());
            Updater.f(updater, materialized, nodeCompanion.e());
            ColumnScopeInstance columnScope = ColumnScopeInstance.a;
            Alignment center = alignment.e();
            Modifier.Companion companion = Modifier.a;
            AppTheme.AppThemeCompanion appThemeCompanion = AppTheme.Companion;
            // The Box gets the upsell background, SizeKt.h, and ClickableKt.p with
            // onGoPremiumClicked2. The card and the button therefore share one callback.
            Modifier cardModifier = ClickableKt.p(SizeKt.h(BackgroundKt.d(companion, ColorTokens.resolve(appThemeCompanion.getColors($composer, 6).getUpsellBackground(), $composer, 0), null, 2, null), 0.0f, 1, null), false, null, null, null, onGoPremiumClicked2, 15, null);
            MeasurePolicy boxPolicy = BoxKt.i(center, false);
            int boxKeyHash = Long.hashCode(ComposablesKt.b($composer, 0));
            CompositionLocalMap boxLocalMap = $composer.v();
            Modifier boxMaterialized = ComposedModifierKt.e($composer, cardModifier);
            a_2<ComposeUiNode> boxFactory = nodeCompanion.b();
            if ($composer.l() == null) {
                ComposablesKt.d();
            }
            $composer.L();
            if ($composer.h()) {
                $composer.p(boxFactory);
            } else {
                $composer.w();
            }
            Composer boxUpdater = Updater.b($composer);
            Updater.f(boxUpdater, boxPolicy, nodeCompanion.d());
            Updater.f(boxUpdater, boxLocalMap, nodeCompanion.f());
            Updater.c(boxUpdater, boxKeyHash, nodeCompanion.c());
            Updater.d(boxUpdater, nodeCompanion.a());
            Updater.f(boxUpdater, boxMaterialized, nodeCompanion.e());
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.a;
            // The image is sized by SizeKt.w at 270, with 24 above and 18 below. The 24 returns as
            // the button's top padding, and the 18 as the second value given to the text column's
            // PaddingKt.o.
            Modifier imageSize = SizeKt.w(companion, i_2.g(270));
            float largeSpacing = 24;
            float imageTopPadding = i_2.g(largeSpacing);
            float mediumSpacing = 18;
            Modifier imageModifier = PaddingKt.r(imageSize, 0.0f, imageTopPadding, 0.0f, i_2.g(mediumSpacing), 5, null);
            ImageKt.c(c2.d_2.c(R.drawable.premium_card, $composer, 6), g_2.c(R.string.premium_art_description, $composer, 6), imageModifier, null, null, 0.0f, null, $composer, Painter.$stable | 384, 120);
            // Closes the Box, so the image is its only child. The text column that follows is a
            // sibling inside the outer column.
            $composer.z();
            Modifier upsellTitle = PaddingKt.o(companion, i_2.g(16), i_2.g(mediumSpacing));
            MeasurePolicy textColumnPolicy = ColumnKt.a(arrangement.h(), alignment.g(), $composer, 54);
            int textColumnKeyHash = Long.hashCode(ComposablesKt.b($composer, 0));
            CompositionLocalMap textColumnLocalMap = $composer.v();
            Modifier textColumnMaterialized = ComposedModifierKt.e($composer, upsellTitle);
            a_2<ComposeUiNode> textColumnFactory = nodeCompanion.b();
            if ($composer.l() == null) {
                ComposablesKt.d();
            }
            $composer.L();
            if ($composer.h()) {
                $composer.p(textColumnFactory);
            } else {
                $composer.w();
            }
            Composer textColumnUpdater = Updater.b($composer);
            Updater.f(textColumnUpdater, textColumnPolicy, nodeCompanion.d());
            Updater.f(textColumnUpdater, textColumnLocalMap, nodeCompanion.f());
            Updater.c(textColumnUpdater, textColumnKeyHash, nodeCompanion.c());
            Updater.d(textColumnUpdater, nodeCompanion.a());
            Updater.f(textColumnUpdater, textColumnMaterialized, nodeCompanion.e());
            // The title is R.string.access_it_all at size 18, with FontWeight.n.a() and the
            // primary text color.
            String title = g_2.c(R.string.access_it_all, $composer, 6);
            long titleSize = w_2.g(18);
            FontWeight titleWeight = FontWeight.n.a();
            long titleColor = ColorTokens.resolve(appThemeCompanion.getColors($composer, 6).getTextPrimary(), $composer, 0);
            m2.i_2.a_2 textAlign = m2.i_2.b;
            TextKt.j(title, null, titleColor, null, titleSize, null, titleWeight, null, 0L, null, m2.i_2.h(textAlign.a()), 0L, 0, false, 0, 0, null, null, $composer, 1597440, 0, 261034);
            // The second text is R.string.premium_offers_best at size 16, with 12 above it and no
            // explicit weight.
            Modifier offersModifier = PaddingKt.r(companion, 0.0f, i_2.g(12), 0.0f, 0.0f, 13, null);
            long offersColor = ColorTokens.resolve(appThemeCompanion.getColors($composer, 6).getTextPrimary(), $composer, 0);
            long offersSize = w_2.g(16);
            TextKt.j(g_2.c(R.string.premium_offers_best, $composer, 6), offersModifier, offersColor, null, offersSize, null, null, null, 0L, null, m2.i_2.h(textAlign.a()), 0L, 0, false, 0, 0, null, null, $composer, 24624, 0, 261096);
            // Closes the text column, so the button below belongs to the outer column.
            $composer.z();
            // ($dirty & 112) keeps the callback's slot bits (16 to 64) in the same place for
            // wideButton's second parameter. 390 adds 2 and 4 for the first slot and 128 and 256
            // for the third.
            ButtonComposablesKt.wideButton(PaddingKt.r(companion, 0.0f, i_2.g(largeSpacing), 0.0f, 0.0f, 13, null), onGoPremiumClicked2, UpsellComposableSingletons.INSTANCE.getLambda_1(), $composer, ($dirty & 112) | 390, 0);
            // Closes the outer column opened at the start of the body.
            $composer.z();
            if (ComposerKt.m()) {
                ComposerKt.p();
            }
        } else {
            $composer.O();
        }
        // Runs after either branch. The restart lambda captures modifier2 and onGoPremiumClicked2
        // as they stand after any defaulting, together with the original $changed and $default.
        ScopeUpdateScope scope = $composer.n();
        if (scope != null) {
            Modifier finalModifier = modifier2;
            a_2 finalOnGoPremiumClicked = onGoPremiumClicked2;
            scope.a((nextComposer, force) -> recomposeUpsellCard(finalModifier, finalOnGoPremiumClicked, $changed, $default, nextComposer, (int) force));
        }
    }

    /**
     * $default bits 1, 2 and 4 only mark imageUrl, contentDescription and subtitle as settled.
     * Only bit 8 replaces an argument, swapping onClick for a stored lambda that returns u_2.a.
     */
    public static final void ShopImageCard(String imageUrl, String contentDescription, String subtitle, a_2<u_2> onClick, Composer composer, int $changed, int $default) {
        int $dirty;
        a_2 onClick2 = onClick;
        Composer $composer = composer.j(2061941161);
        if (($default & 1) != 0) {
            $dirty = $changed | 6;
        } else {
            $dirty = $changed;
            if (($changed & 6) == 0) {
                $dirty |= $composer.X(imageUrl) ? 4 : 2;
            }
        }
        if (($default & 2) != 0) {
            $dirty |= 48;
        } else if (($changed & 48) == 0) {
            $dirty |= $composer.X(contentDescription) ? 32 : 16;
        }
        if (($default & 4) != 0) {
            $dirty |= 384;
        } else if (($changed & 384) == 0) {
            $dirty |= $composer.X(subtitle) ? 256 : 128;
        }
        int onClickDefault = $default & 8;
        if (onClickDefault != 0) {
            $dirty |= 3072;
        } else if (($changed & 3072) == 0) {
            $dirty |= $composer.I(onClick) ? 2048 : 1024;
        }
        if (($dirty & 1171) != 1170 || !$composer.k()) {
            if (onClickDefault != 0) {
                $composer.Y(1326418227);
                Object value = $composer.F();
                if (value == Composer.a.a()) {
                    value = new a_2() {
                        @Override
                        public final Object invoke() {
                            return UpsellComposables.ShopImageCard$lambda$3$lambda$2();
                        }
                    };
                    $composer.x(value);
                }
                onClick2 = (a_2) value;
                $composer.S();
            }
            if (ComposerKt.m()) {
                ComposerKt.q(2061941161, $dirty, -1, "com.pridetix.geocaching.intro.ui.compose.ShopImageCard (UpsellComposables.kt:98)");
            }
            // The interaction source from j_2.a() is built only when F() returns the sentinel;
            // otherwise the stored value is read back.
            $composer.Y(1326419256);
            Object interactionValue = $composer.F();
            if (interactionValue == Composer.a.a()) {
                interactionValue = j_2.a();
                $composer.x(interactionValue);
            }
            k_2 interactionSource = (k_2) interactionValue;
            $composer.S();
            Modifier.Companion companion = Modifier.a;
            AppTheme.AppThemeCompanion appThemeCompanion = AppTheme.Companion;
            long background = ColorTokens.resolve(appThemeCompanion.getColors($composer, 6).getCardBackground(), $composer, 0);
            // The card column gets the card background, SizeKt.h, and ClickableKt.l with that
            // interaction source. It also gets a ripple from RippleKt.e, tinted with rippleTint at
            // alpha 0.4, and onClick2.
            Modifier shortenableClickableModifier = ClickableKt.l(SizeKt.h(BackgroundKt.d(companion, background, null, 2, null), 0.0f, 1, null), interactionSource, RippleKt.e(false, 0.0f, ComposableUtil.withAlpha(ColorTokens.resolve(appThemeCompanion.getColors($composer, 6).getRippleTint(), $composer, 0), 0.4f), 3, null), false, null, null, onClick2, 28, null);
            MeasurePolicy columnPolicy = ColumnKt.a(Arrangement.a.h(), Alignment.a.g(), $composer, 54);
            int compositeKeyHash = Long.hashCode(ComposablesKt.b($composer, 0));
            CompositionLocalMap currentCompositionLocalMap = $composer.v();
            Modifier modifier = ComposedModifierKt.e($composer, shortenableClickableModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.d;
            a_2<ComposeUiNode> factory = nodeCompanion.b();
            if ($composer.l() == null) {
                ComposablesKt.d();
            }
            $composer.L();
            if ($composer.h()) {
                $composer.p(factory);
            } else {
                $composer.w();
            }
            Composer updater = Updater.b($composer);
            Updater.f(updater, columnPolicy, nodeCompanion.d());
            Updater.f(updater, currentCompositionLocalMap, nodeCompanion.f());
            Updater.c(updater, compositeKeyHash, nodeCompanion.c());
            Updater.d(updater, nodeCompanion.a());
            Updater.f(updater, modifier, nodeCompanion.e());
            ColumnScopeInstance columnScope = ColumnScopeInstance.a;
            // The value 16 serves as the image's start, end and default bottom padding, and as the
            // subtitle's start, end and bottom padding.
            float padding = 16;
            // A subtitle below the image takes a smaller bottom padding.
            Modifier imageModifier = AspectRatioKt.b(d_2.a(PaddingKt.r(companion, i_2.g(padding), 0.0f, i_2.g(padding), subtitle != null ? i_2.g(8) : i_2.g(padding), 2, null), RoundedCornerShapeKt.d(i_2.g(8))), 3.0f, false, 2, null);
            // The same placeholder drawable is requested twice, once for each painter argument of
            // r_2.a.
            Painter painter = c2.d_2.c(R.drawable.shop_image_placeholder, $composer, 6);
            Painter painter2 = c2.d_2.c(R.drawable.shop_image_placeholder, $composer, 6);
            ContentScale contentScale = ContentScale.a.b();
            int painterStable = Painter.$stable;
            // ($dirty & 126) forwards the imageUrl and contentDescription slots (bits 1 to 6)
            // unchanged. Painter.$stable shifted by 9 and by 12 accounts for the two painter
            // arguments.
            r_2.a(imageUrl, contentDescription, imageModifier, painter, painter2, null, null, null, null, null, contentScale, 0.0f, null, 0, false, null, $composer, ($dirty & 126) | (painterStable << 9) | (painterStable << 12), 6, 64480);
            // The optional text has its own Y/S bracket with a fixed key, opened whether or not
            // subtitle is null.
            $composer.Y(1255124871);
            if (subtitle != null) {
                Modifier modifier2 = PaddingKt.r(companion, i_2.g(padding), 0.0f, i_2.g(padding), i_2.g(padding), 2, null);
                long sp = w_2.g(14);
                FontWeight fontWeight = FontWeight.n.d();
                // (($dirty >> 6) & 14) moves subtitle's slot (bits 7 to 9) down to the
                // first-argument slot; for example, 256 >> 6 = 4. The text uses size 14,
                // FontWeight.n.d() and the secondary text color.
                TextKt.j(subtitle, modifier2, ColorTokens.resolve(appThemeCompanion.getColors($composer, 6).getTextSecondary(), $composer, 0), null, sp, null, fontWeight, null, 0L, null, m2.i_2.h(m2.i_2.b.a()), 0L, 0, false, 0, 0, null, null, $composer, (($dirty >> 6) & 14) | 1597488, 0, 261032);
            }
            $composer.S();
            // Closes the card column.
            $composer.z();
            if (ComposerKt.m()) {
                ComposerKt.p();
            }
        } else {
            $composer.O();
        }
        // Only onClick has a default substitute, so the other three arguments are captured exactly
        // as given.
        ScopeUpdateScope scope = $composer.n();
        if (scope != null) {
            a_2 finalOnClick = onClick2;
            scope.a((nextComposer, force) -> recomposeShopImageCard(imageUrl, contentDescription, subtitle, finalOnClick, $changed, $default, nextComposer, (int) force));
        }
    }

    // Restarts ShopImageCard with the captured arguments.
    private static final u_2 recomposeShopImageCard(String imageUrl, String contentDescription, String subtitle, a_2 onClick, int $changed, int $default, Composer composer, int force) {
        // Bit 0 is ORed into $changed before it passes through RecomposeScopeImplKt.a. $default
        // goes back as received, so an omitted onClick is substituted again.
        ShopImageCard(imageUrl, contentDescription, subtitle, onClick, composer, RecomposeScopeImplKt.a($changed | 1), $default);
        return u_2.a;
    }

    /**
     * Default onClick, which does nothing beyond returning u_2.a.
     */
    private static final u_2 ShopImageCard$lambda$3$lambda$2() {
        return u_2.a;
    }

    /**
     * Default onGoPremiumClicked for UpsellCard, which likewise only returns u_2.a.
     */
    private static final u_2 UpsellCard$lambda$9$lambda$5$lambda$4() {
        return u_2.a;
    }

    // Restarts UpsellCard with the captured arguments.
    private static final u_2 recomposeUpsellCard(Modifier modifier, a_2 onGoPremiumClicked, int $changed, int $default, Composer composer, int force) {
        // Re-enters UpsellCard with bit 0 ORed into $changed and $default unchanged, so a
        // defaulted modifier or callback is replaced again on that pass.
        UpsellCard(modifier, onGoPremiumClicked, composer, RecomposeScopeImplKt.a($changed | 1), $default);
        return u_2.a;
    }
}
