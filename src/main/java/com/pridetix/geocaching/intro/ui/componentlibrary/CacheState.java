/*
 * Draws a full-screen empty-state layout with an optional image, a title, an optional message and
 * up to two buttons, each optional piece shown only when its resource id is non-null. The
 * composable first folds each argument's change state into a dirty bit set. It skips its body when
 * nothing changed and the composer allows skipping; otherwise it resolves defaulted arguments to
 * null, false or a remembered no-op callback. It then builds nested columns: a scrolling column
 * weighted to take the leftover height holds the image, the text block and the secondary button,
 * while the primary button stays below it at the bottom of the root column. Finally it registers a
 * restart lambda so the composer can run it again with the same resolved arguments.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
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
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.TestTagKt;
import androidx.compose.ui.text.TextStyle;

import c2.PainterResources_androidKt;
import c2.StringResources_androidKt;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.CommonComposablesKt;
import com.pridetix.geocaching.intro.ui.compose.ComposableThemeKt;
import com.pridetix.geocaching.intro.ui.compose.Style;

import gi.Unit;

import m2.TextAlign;

import ri.Function0;

import s2.Dp;

public final class CacheState {
    /**
     * Bit i of defaults marks argument i (imageRes is bit 0, onPrimaryButtonClick is bit 7) as
     * using its default, and changed carries the caller's per-argument change flags that seed the
     * dirty set.
     */
    public static final void EmptyTemplateScreen(Integer imageRes, int titleRes, Integer messageRes, Integer secondaryButtonRes, Integer primaryButtonRes, boolean aboveBottomNav, Function0<Unit> onSecondaryButtonClick, Function0<Unit> onPrimaryButtonClick, Composer composer, int changed, int defaults) {
        // Each argument owns three bits of dirty starting at bit 1: imageRes 1–3, titleRes 4–6,
        // messageRes 7–9, secondary button 10–12, primary button 13–15, aboveBottomNav 16–18,
        // secondary click 19–21 and primary click 22–24; bit 0 is left for the restart flag.
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(148439975);
        // A defaulted argument gets value 6 in its slot. Flags the caller already set in changed
        // are kept, and the composer is asked only when that slot is still zero.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            // Within a slot, 4 means the composer saw a new value and 2 means it did not, so the
            // lowest bit of the slot is set exactly when the argument is unchanged or defaulted.
            dirty = (restartComposer.changed(imageRes) ? 4 : 2) | changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= restartComposer.changed(titleRes) ? 32 : 16;
        }
        int messageDefault = defaults & 4;
        Integer message = messageRes;
        if (messageDefault != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= restartComposer.changed(messageRes) ? 256 : 128;
        }
        int secondaryButtonDefault = defaults & 8;
        if (secondaryButtonDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= restartComposer.changed(secondaryButtonRes) ? 2048 : 1024;
        }
        int primaryButtonDefault = defaults & 16;
        Integer primaryButton = primaryButtonRes;
        if (primaryButtonDefault != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= restartComposer.changed(primaryButtonRes) ? 16384 : 8192;
        }
        int bottomNavDefault = defaults & 32;
        if (bottomNavDefault != 0) {
            dirty |= 196608;
        } else if ((changed & 196608) == 0) {
            dirty |= restartComposer.changed(aboveBottomNav) ? 131072 : 65536;
        }
        int secondaryClickDefault = defaults & 64;
        Function0<Unit> onSecondaryClick = onSecondaryButtonClick;
        if (secondaryClickDefault != 0) {
            dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            // Callbacks are compared by instance rather than by equality, so passing a fresh
            // lambda with the same body still counts as changed.
            dirty |= restartComposer.changedInstance(onSecondaryButtonClick) ? 1048576 : 524288;
        }
        int primaryClickDefault = defaults & 128;
        Function0<Unit> onPrimaryClick = onPrimaryButtonClick;
        if (primaryClickDefault != 0) {
            dirty |= 12582912;
        } else if ((changed & 12582912) == 0) {
            dirty |= restartComposer.changedInstance(onPrimaryButtonClick) ? 8388608 : 4194304;
        }
        Integer secondaryButton;
        // The mask keeps bit 0 and the lowest bit of each of the eight slots. Skipping needs every
        // slot's lowest bit set and bit 0 clear. For example, with no defaults and all arguments
        // unchanged, each slot holds 2, the masked value equals 4793490 and the previous output is
        // kept; if one argument changed, its slot holds 4, that bit is clear and the body runs.
        if ((dirty & 4793491) == 4793490 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
            secondaryButton = secondaryButtonRes;
        } else {
            // Defaults are resolved only on this branch, which is why message, secondaryButton and
            // primaryButton are copied into locals that the restart lambda later captures.
            message = messageDefault != 0 ? null : message;
            secondaryButton = secondaryButtonDefault != 0 ? null : secondaryButtonRes;
            if (primaryButtonDefault != 0) {
                primaryButton = null;
            }
            if (bottomNavDefault != 0) {
                aboveBottomNav = false;
            }
            // The default no-op callback is remembered, so every recomposition sees the same
            // instance instead of a new object that would look like a changed argument.
            if (secondaryClickDefault != 0) {
                restartComposer.startReplaceGroup(-1572358067);
                Object defaultClick = restartComposer.rememberedValue();
                if (defaultClick == Composer.Companion.getEmpty()) {
                    defaultClick = new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            return Unit.INSTANCE;
                        }
                    };
                    restartComposer.updateRememberedValue(defaultClick);
                }
                onSecondaryClick = (Function0<Unit>) defaultClick;
                restartComposer.endReplaceGroup();
            }
            if (primaryClickDefault != 0) {
                restartComposer.startReplaceGroup(-1572356883);
                Object defaultClick = restartComposer.rememberedValue();
                if (defaultClick == Composer.Companion.getEmpty()) {
                    defaultClick = new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            return Unit.INSTANCE;
                        }
                    };
                    restartComposer.updateRememberedValue(defaultClick);
                }
                onPrimaryClick = (Function0<Unit>) defaultClick;
                restartComposer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(148439975, dirty, -1, "com.pridetix.geocaching.intro.ui.componentlibrary.EmptyTemplateScreen (EmptyTemplate.kt:45)");
            }
            // getDimension returns the navigation bar height in pixels; the density-based step
            // below uses it only when aboveBottomNav is true.
            float dimension = restartComposer.consume(AndroidCompositionLocals_androidKt.getLocalContext()).getResources().getDimension(R.dimen.default_bottom_nav_height);
            restartComposer.startReplaceGroup(-1572351771);
            // The primary button's bottom padding also clears the bottom navigation bar when requested.
            float bottomPadding = aboveBottomNav ? Dp.g(restartComposer.consume(CompositionLocalsKt.getLocalDensity()).G1(dimension) + Dp.g(16)) : Dp.g(16);
            restartComposer.endReplaceGroup();
            Alignment.Companion alignmentCompanion = Alignment.Companion;
            Alignment.Horizontal horizontalAlignment = alignmentCompanion.g();
            Modifier.Companion modifierCompanion = Modifier.Companion;
            AppTheme.Companion appTheme = AppTheme.Companion;
            // The root column fills the whole screen and paints it with the theme's background
            // color, so every child sits on that color.
            Modifier rootModifier = BackgroundKt.d(SizeKt.fillMaxSize$default(modifierCompanion, 0.0f, 1, null), CommonComposablesKt.asColor(appTheme.getColors(restartComposer, 6).getBackground(), restartComposer, 0), null, 2, null);
            Arrangement arrangement = Arrangement.INSTANCE;
            MeasurePolicy rootPolicy = ColumnKt.columnMeasurePolicy(arrangement.n(), horizontalAlignment, restartComposer, 48);
            int rootKeyHash = Long.hashCode(ComposablesKt.b(restartComposer, 0));
            CompositionLocalMap rootLocals = restartComposer.getCurrentCompositionLocalMap();
            Modifier rootMaterialized = ComposedModifierKt.e(restartComposer, rootModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0<ComposeUiNode> rootConstructor = nodeCompanion.getConstructor();
            if (restartComposer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // A layout node is created on the first composition (inserting) and reused on later
            // ones; the root values computed above are then passed on to that node.
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(rootConstructor);
            } else {
                restartComposer.useNode();
            }
            Composer rootUpdater = Updater.b(restartComposer);
            Updater.f(rootUpdater, rootPolicy, nodeCompanion.d());
            Updater.f(rootUpdater, rootLocals, nodeCompanion.f());
            Updater.c(rootUpdater, rootKeyHash, nodeCompanion.c());
            Updater.d(rootUpdater, nodeCompanion.a());
            Updater.f(rootUpdater, rootMaterialized, nodeCompanion.e());
            // Weight 1 gives the scrolling column all height not taken by the primary button, so
            // long content scrolls while the primary button stays at the bottom.
            Modifier scrollModifier = ColumnScope.weight$default(ColumnScopeInstance.INSTANCE, ScrollKt.verticalScroll$default(modifierCompanion, ScrollKt.rememberScrollState(0, restartComposer, 0, 1), false, null, false, 14, null), 1.0f, false, 2, null);
            MeasurePolicy scrollPolicy = ColumnKt.columnMeasurePolicy(arrangement.h(), alignmentCompanion.g(), restartComposer, 54);
            int scrollKeyHash = Long.hashCode(ComposablesKt.b(restartComposer, 0));
            CompositionLocalMap scrollLocals = restartComposer.getCurrentCompositionLocalMap();
            Modifier scrollMaterialized = ComposedModifierKt.e(restartComposer, scrollModifier);
            Function0<ComposeUiNode> scrollConstructor = nodeCompanion.getConstructor();
            if (restartComposer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(scrollConstructor);
            } else {
                restartComposer.useNode();
            }
            Composer scrollUpdater = Updater.b(restartComposer);
            Updater.f(scrollUpdater, scrollPolicy, nodeCompanion.d());
            Updater.f(scrollUpdater, scrollLocals, nodeCompanion.f());
            Updater.c(scrollUpdater, scrollKeyHash, nodeCompanion.c());
            Updater.d(scrollUpdater, nodeCompanion.a());
            Updater.f(scrollUpdater, scrollMaterialized, nodeCompanion.e());
            // The replace group brackets the optional image so the composer can match its slots
            // when imageRes switches between null and non-null.
            restartComposer.startReplaceGroup(-126024050);
            if (imageRes != null) {
                // The image's content description reuses the title string, and the title slot of
                // dirty is shifted down to the first slot so its change flags travel with
                // titleRes.
                ImageKt.Image(PainterResources_androidKt.painterResource(imageRes, restartComposer, dirty & 14), StringResources_androidKt.stringResource(titleRes, restartComposer, (dirty >> 3) & 14), null, alignmentCompanion.e(), null, 0.0f, null, restartComposer, Painter.$stable | 3072, 116);
                SpacerKt.Spacer(SizeKt.i(modifierCompanion, Dp.g(32)), restartComposer, 6);
            }
            restartComposer.endReplaceGroup();
            Modifier textModifier = PaddingKt.p(modifierCompanion, Dp.g(32), 0.0f, 2, null);
            MeasurePolicy textPolicy = ColumnKt.columnMeasurePolicy(arrangement.u(Dp.g(12)), alignmentCompanion.g(), restartComposer, 54);
            int textKeyHash = Long.hashCode(ComposablesKt.b(restartComposer, 0));
            CompositionLocalMap textLocals = restartComposer.getCurrentCompositionLocalMap();
            Modifier textMaterialized = ComposedModifierKt.e(restartComposer, textModifier);
            Function0<ComposeUiNode> textConstructor = nodeCompanion.getConstructor();
            if (restartComposer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(textConstructor);
            } else {
                restartComposer.useNode();
            }
            Composer textUpdater = Updater.b(restartComposer);
            Updater.f(textUpdater, textPolicy, nodeCompanion.d());
            Updater.f(textUpdater, textLocals, nodeCompanion.f());
            Updater.c(textUpdater, textKeyHash, nodeCompanion.c());
            Updater.d(textUpdater, nodeCompanion.a());
            Updater.f(textUpdater, textMaterialized, nodeCompanion.e());
            // The title is always shown, and so is the rest of this text column; only the message
            // below it depends on a non-null id.
            String title = StringResources_androidKt.stringResource(titleRes, restartComposer, (dirty >> 3) & 14);
            Style style = Style.INSTANCE;
            TextStyle titleStyle = style.getSubheadlineEmphasis(restartComposer, 6);
            TextAlign.Companion textAlignCompanion = TextAlign.Companion;
            TextKt.j(title, null, 0L, null, 0L, null, null, null, 0L, null, TextAlign.h(textAlignCompanion.a()), 0L, 0, false, 0, 0, null, titleStyle, restartComposer, 0, 0, 130046);
            restartComposer.startReplaceGroup(-679365199);
            // With no message the text column holds just the title, so the 12-unit spacing passed
            // to this column's arrangement has nothing to separate.
            if (message != null) {
                String messageText = StringResources_androidKt.stringResource(message.intValue(), restartComposer, 0);
                TextStyle messageStyle = ComposableThemeKt.getFns(style.getFootnote(restartComposer, 6), restartComposer, 0);
                TextAlign messageAlign = TextAlign.h(textAlignCompanion.a());
                TextKt.j(messageText, null, 0L, null, 0L, null, null, null, 0L, null, messageAlign, 0L, 0, false, 0, 0, null, messageStyle, restartComposer, 0, 0, 130046);
            }
            restartComposer.endReplaceGroup();
            // This closes the text column; the secondary button that follows is still inside the
            // scrolling column.
            restartComposer.endNode();
            restartComposer.startReplaceGroup(-125990044);
            // The secondary button is a ghost-style text button filled with the theme background
            // color and tagged "SecondaryButton" so tests can find it.
            if (secondaryButton != null) {
                int intValue = secondaryButton;
                ButtonType buttonType = ButtonType.Ghost;
                TextStyle bodyStyle = style.getBodyEmphasis(restartComposer, 6);
                Integer themeColor = appTheme.getColors(restartComposer, 6).getBackground();
                restartComposer.startReplaceGroup(-125978817);
                // Slot 19–21 holding 4 means a new onSecondaryButtonClick arrived; a default (6)
                // or unchanged (2) value keeps the wrapper remembered earlier.
                boolean clickChanged = (dirty & 3670016) == 1048576;
                Object rememberedClick = restartComposer.rememberedValue();
                if (clickChanged || rememberedClick == Composer.Companion.getEmpty()) {
                    Function0<Unit> onClick = onSecondaryClick;
                    // The wrapper calls the captured callback and returns Unit, so the button
                    // always receives a remembered instance that is rebuilt only when the callback
                    // changes.
                    rememberedClick = (Function0<Unit>) () -> {
                        onClick.invoke();
                        return Unit.INSTANCE;
                    };
                    restartComposer.updateRememberedValue(rememberedClick);
                }
                Function0<Unit> secondaryClick = (Function0<Unit>) rememberedClick;
                restartComposer.endReplaceGroup();
                // The button spans the full width of the scrolling column.
                ButtonComposables.drawComponentButton(new ComponentTextButton(intValue, buttonType, null, null, null, bodyStyle, 0, null, themeColor, false, null, false, false, null, secondaryClick, 16092, null), PaddingKt.o(SizeKt.fillMaxWidth$default(TestTagKt.testTag(modifierCompanion, "SecondaryButton"), 0.0f, 1, null), Dp.g(32), Dp.g(24)), false, false, null, restartComposer, 48, 28);
            }
            restartComposer.endReplaceGroup();
            // This closes the scrolling column, so the primary button below belongs to the root
            // column and does not scroll.
            restartComposer.endNode();
            restartComposer.startReplaceGroup(13765199);
            // The primary button shows the center_my_location icon on its left side and is tagged
            // "PrimaryButton"; its bottom spacing is the bottomPadding chosen earlier.
            if (primaryButton != null) {
                ButtonType buttonType2 = ButtonType.Primary;
                TextStyle bodyStyle2 = style.getBodyEmphasis(restartComposer, 6);
                SideDesignation sideDesignation = SideDesignation.Left;
                int intValue2 = primaryButton;
                Integer iconRes = R.drawable.center_my_location;
                restartComposer.startReplaceGroup(13777054);
                // The same rule as for the secondary callback, applied to slot 22–24, where
                // 8388608 is the "changed" value 4 shifted into that slot.
                boolean clickChanged2 = (dirty & 29360128) == 8388608;
                Object rememberedClick2 = restartComposer.rememberedValue();
                if (clickChanged2 || rememberedClick2 == Composer.Companion.getEmpty()) {
                    Function0<Unit> onClick2 = onPrimaryClick;
                    rememberedClick2 = (Function0<Unit>) () -> {
                        onClick2.invoke();
                        return Unit.INSTANCE;
                    };
                    restartComposer.updateRememberedValue(rememberedClick2);
                }
                Function0<Unit> primaryClick = (Function0<Unit>) rememberedClick2;
                restartComposer.endReplaceGroup();
                ComponentTextButton componentTextButton = new ComponentTextButton(intValue2, buttonType2, null, iconRes, sideDesignation, bodyStyle2, 0, null, null, false, null, false, false, null, primaryClick, 16324, null);
                Modifier primaryModifier = SizeKt.fillMaxWidth$default(TestTagKt.testTag(modifierCompanion, "PrimaryButton"), 0.0f, 1, null);
                float horizontalPadding = 16;
                // Horizontal spacing is 16 on both sides, and the bottom spacing is bottomPadding,
                // so the button lifts above the navigation bar only when aboveBottomNav is true.
                ButtonComposables.drawComponentButton(componentTextButton, PaddingKt.r(primaryModifier, Dp.g(horizontalPadding), 0.0f, Dp.g(horizontalPadding), bottomPadding, 2, null), false, false, null, restartComposer, 0, 28);
            }
            restartComposer.endReplaceGroup();
            // This closes the root column opened first, matching the three startReusableNode calls
            // with three endNode calls.
            restartComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns null when nothing in the body read state that can trigger
        // recomposition; in that case no restart lambda is registered.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            Integer finalMessage = message;
            Integer finalSecondaryButton = secondaryButton;
            Integer finalPrimaryButton = primaryButton;
            boolean finalAboveBottomNav = aboveBottomNav;
            Function0<Unit> finalOnSecondaryClick = onSecondaryClick;
            Function0<Unit> finalOnPrimaryClick = onPrimaryClick;
            scope.updateScope((nextComposer, force) -> {
                // The lambda passes changed with bit 0 set, so the masked dirty value can never
                // equal 4793490 and the restarted call always runs its body. Since defaults is
                // passed unchanged, defaulted arguments are resolved again the same way.
                EmptyTemplateScreen(imageRes, titleRes, finalMessage, finalSecondaryButton, finalPrimaryButton, finalAboveBottomNav, finalOnSecondaryClick, finalOnPrimaryClick, nextComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }
}
