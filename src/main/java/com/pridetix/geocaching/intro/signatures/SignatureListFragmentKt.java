/*
 * Renders one Compose menu row: a tinted icon, a weighted title, and a surface that responds to
 * clicks with a ripple. MenuLineItem builds a $dirty mask from the caller's $changed and $default
 * flags. It skips its body when every argument is unchanged and the composer allows skipping;
 * otherwise it emits the row node and its children. Remembered values keep the default handler,
 * the interaction source and the click wrapper stable across recompositions.
 */
package com.pridetix.geocaching.intro.signatures;

import a0.j_2;
import a0.k_2;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.IndicationNodeFactory;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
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
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import c2.d_2;
import c2.g_2;

import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.CommonComposablesKt;
import com.pridetix.geocaching.intro.util.ComposableUtil;

import gi.u_2;

import ri.a_2;

import s2.i_2;

public final class SignatureListFragmentKt {

  private final static u_2 MenuLineItem$lambda$3(final int $iconRes, final int $titleRes, final a_2 $onClick, final int $$changed, final int $$default, Composer $composer, int $changed) {
    MenuLineItem($iconRes, $titleRes, $onClick, $composer, RecomposeScopeImplKt.updateChangedFlags($$changed | 1), $$default);
    return u_2.a;
  }

  /**
   * $changed keeps per-argument change state in bit slots (iconRes under mask 6, titleRes under
   * 48, onClick under 384). $default has bit 1, 2 or 4 set when iconRes, titleRes or onClick was
   * left to its default.
   */
  private static final void MenuLineItem(final int iconRes, final int titleRes, a_2<u_2> onClick, Composer $composer, int $changed, int $default) {
    int $dirty = $changed;
    Composer $composer2 = $composer.startRestartGroup(610601267);
    // A defaulted iconRes is marked 6 and never compared. Otherwise, if the caller left the slot
    // empty, composer.changed decides: 4 means the value differs from the last composition, and 2
    // means it matches.
    if (($default & 1) != 0) {
      $dirty = $changed | 6;
    } else if (($changed & 6) == 0) {
      $dirty = ($composer2.changed(iconRes) ? 4 : 2) | $changed;
    }
    if (($default & 2) != 0) {
      $dirty |= 48;
    } else if (($changed & 48) == 0) {
      $dirty |= $composer2.changed(titleRes) ? 32 : 16;
    }
    int i2 = $default & 4;
    a_2 onClick2;
    if (i2 != 0) {
      $dirty |= 384;
      onClick2 = onClick;
    } else if (($changed & 384) == 0) {
      onClick2 = onClick;
      $dirty |= $composer2.changedInstance(onClick) ? 256 : 128;
    } else {
      onClick2 = onClick;
    }
    // For example, all three arguments unchanged give 2|16|128 = 146, so the body is skipped. A
    // changed iconRes gives 148, which masks to 144, so the row is drawn. Bit 0 of $changed
    // survives into $dirty, and when it is set the mask yields 147, so the row is always drawn.
    if (($dirty & 147) == 146 && $composer2.getSkipping()) {
      $composer2.skipToGroupEnd();
    } else {
      if (i2 != 0) {
        // Default click handler does nothing
        $composer2.startReplaceGroup(1085078409);
        Object defaultOnClick = $composer2.rememberedValue();
        // getEmpty() marks that nothing is remembered yet, so the no-op lambda is created on the
        // first composition and the same instance is reused afterwards.
        if (defaultOnClick == Composer.Companion.getEmpty()) {
          defaultOnClick = (a_2<u_2>) () -> MenuLineItem$lambda$0();
          $composer2.updateRememberedValue(defaultOnClick);
        }
        onClick2 = (a_2) defaultOnClick;
        $composer2.endReplaceGroup();
      }
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(610601267, $dirty, -1, "com.pridetix.geocaching.intro.signatures.MenuLineItem (SignatureListFragment.kt:269)");
      }
      // The k_2 from j_2.a() is remembered once, so the clickable below receives the same object
      // on every recomposition.
      $composer2.startReplaceGroup(1085079438);
      Object interactionSourceValue = $composer2.rememberedValue();
      Composer.Companion composerCompanion = Composer.Companion;
      if (interactionSourceValue == composerCompanion.getEmpty()) {
        interactionSourceValue = j_2.a();
        $composer2.updateRememberedValue(interactionSourceValue);
      }
      k_2 interactionSource = (k_2) interactionSourceValue;
      $composer2.endReplaceGroup();
      Modifier.Companion modifier = Modifier.Companion;
      AppTheme.Companion theme = AppTheme.Companion;
      Modifier background = SizeKt.i(BackgroundKt.d(modifier, CommonComposablesKt.asColor(theme.getColors($composer2, 6).getSurface(), $composer2, 0), null, 2, null),
          ComposableUtil.getMinTouchSize());
      // The ripple colour is the theme's onSurface colour at alpha 0.12.
      IndicationNodeFactory rippleIndication = RippleKt.e(false, 0.0F,
          ComposableUtil.colorWithAlpha(CommonComposablesKt.asColor(theme.getColors($composer2, 6).getOnSurface(), $composer2, 0), 0.12F), 3, null);
      $composer2.startReplaceGroup(1085094516);
      // The wrapper is rebuilt only when onClick's slot reads 256, meaning a new instance, or when
      // nothing is remembered yet. A slot of 128 reuses the old wrapper. A defaulted 384 also
      // fails the test, because 384 & 896 is 384.
      int onClickChanged = ($dirty & 896) == 256 ? 1 : 0;
      Object clickHandlerValue = $composer2.rememberedValue();
      if (onClickChanged != 0 || clickHandlerValue == composerCompanion.getEmpty()) {
        a_2 onClick3 = onClick2;
        clickHandlerValue = (a_2<u_2>) () -> MenuLineItem$lambda$1(onClick3);
        $composer2.updateRememberedValue(clickHandlerValue);
      }
      a_2 clickHandler = (a_2) clickHandlerValue;
      $composer2.endReplaceGroup();
      Modifier rowModifier = SizeKt.h(ClickableKt.l(background, interactionSource, rippleIndication, false, null, null, clickHandler, 28, null), 0.0F,
          1, null);
      Alignment.Vertical verticalAlignment = Alignment.Companion.i();
      MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.m(), verticalAlignment, $composer2, 48);
      int hashCode = Long.hashCode(ComposablesKt.b($composer2, 0));
      CompositionLocalMap localMap = $composer2.getCurrentCompositionLocalMap();
      Modifier materialized = ComposedModifierKt.e($composer2, rowModifier);
      ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
      a_2<ComposeUiNode> factory = nodeCompanion.getConstructor();
      if ($composer2.getApplier() == null) {
        ComposablesKt.invalidApplier();
      }
      $composer2.startReusableNode();
      // While inserting, a new node is created from the ComposeUiNode constructor; on later
      // compositions the existing node is reused.
      if ($composer2.getInserting()) {
        $composer2.createNode(factory);
      } else {
        $composer2.useNode();
      }
      Composer composer = Updater.b($composer2);
      Updater.f(composer, measurePolicy, nodeCompanion.getSetMeasurePolicy());
      Updater.f(composer, localMap, nodeCompanion.getSetResolvedCompositionLocals());
      Updater.c(composer, hashCode, nodeCompanion.getSetCompositeKeyHash());
      Updater.d(composer, nodeCompanion.a());
      Updater.f(composer, materialized, nodeCompanion.getSetModifier());
      RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
      // $dirty & 14 passes iconRes's own change bits to the painter lookup.
      Painter painter = d_2.c(iconRes, $composer2, $dirty & 14);
      float f = 20;
      IconKt.d(painter, "",
          SizeKt.t(PaddingKt.r(modifier, i_2.g(f), 0.0F, i_2.g(12), 0.0F, 10, null), i_2.g(f), i_2.g(f)),
          CommonComposablesKt.asColor(theme.getColors($composer2, 6).getPrimary(), $composer2, 0), $composer2, Painter.$stable | 0x1b0, 0);
      // Shifting right by 3 moves titleRes's slot into the first-argument position, so a changed
      // flag of 32 becomes 4 and an unchanged 16 becomes 2.
      String title = g_2.c(titleRes, $composer2, $dirty >> 3 & 14);
      // A weight of 1 gives the title all the width left over after the icon.
      Modifier weightModifier = RowScope.weight$default(rowScope, modifier, 1.0F, false, 2, null);
      float f1 = 16;
      TextKt.j(title, PaddingKt.r(weightModifier, 0.0F, i_2.g(f1), 0.0F, i_2.g(f1), 5, null),
          CommonComposablesKt.asColor(theme.getColors($composer2, 6).getOnSurfaceVariant(), $composer2, 0),
          null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
          MaterialTheme.INSTANCE.getTypography($composer2, MaterialTheme.$stable).c(),
          $composer2, 0, 0, 131064);
      $composer2.endNode();
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    }
    // When a scope comes back, it is given a lambda that reruns MenuLineItem$lambda$3 with the
    // original $changed and $default, so only this row is recomposed.
    ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
    if (endRestartGroup != null) {
      a_2 onClick4 = onClick2;
      // onClick4 may already hold the remembered no-op, but $default still has bit 4 set, so a
      // restart repeats the same substitution.
      endRestartGroup.updateScope(($composer3, $changed2) -> MenuLineItem$lambda$3(iconRes, titleRes, onClick4, $changed, $default, $composer3, (int) $changed2));
    }
  }

  private static final u_2 MenuLineItem$lambda$0() {
    return u_2.a;
  }

  /**
   * Forwards each tap to the onClick that was captured when the wrapper was built.
   */
  private static final u_2 MenuLineItem$lambda$1(a_2 onClick) {
    onClick.invoke();
    return u_2.a;
  }

  public static final void access$MenuLineItem(int iconRes, int titleRes, a_2 onClick, Composer $composer, int $changed, int $default) {
    MenuLineItem(iconRes, titleRes, onClick, $composer, $changed, $default);
  }
}
