/*
 * Draws the floating map controls with Compose: a column holding a swiveler button and a layer
 * button, plus a chip that names the active prefab. The two public entry points hand off to
 * private content functions. These read state flows from the shared map view model or from the
 * caller, remember interaction sources and click lambdas across recompositions, and skip their
 * body when the change flags show nothing new. The swiveler button cycles the model's swiveler
 * mode and shows an icon for the current mode and press state. The layer button runs the caller's
 * callback, and the chip passes its prefab, or null from its close icon, to the caller's click
 * handler.
 */
package com.pridetix.geocaching.intro.mainmap.map;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.interaction.PressInteractionKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.OnRemeasuredModifierKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.IntSize;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.CommonComposablesKt;
import com.pridetix.geocaching.intro.ui.compose.Style;
import com.pridetix.geocaching.intro.views.MapSwiveler;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Holds only static composable functions and their helpers, so there is no instance state.
 * Everything that lasts across recompositions lives in the composer's remembered slots.
 */
public final class MapButtonsKt {

   /**
    * Lays out the swiveler button above the layer button in one column aligned inside the caller's
    * column. $changed carries three bits per parameter: bits 0 to 2 for columnScope, 3 to 5 for
    * model and 6 to 8 for onLayerClick.
    */
   private static final void drawLayerAndSwivelerButtonsContent(ColumnScope columnScope, SharedMapViewModel model,
         Function0<Unit> onLayerClick, Composer $composer, int $changed) {
      Composer composer = $composer.startRestartGroup(-1579074175);
      int $dirty;
      // When the caller did not already settle columnScope's slot, it is compared by equality and
      // marked 4 if it changed or 2 if it is the same. The other two parameters are compared by
      // instance and marked 32 or 16 for model, and 256 or 128 for onLayerClick.
      if (($changed & 6) == 0) {
         $dirty = (composer.changed(columnScope) ? 4 : 2) | $changed;
      } else {
         $dirty = $changed;
      }

      if (($changed & 0x30) == 0) {
         $dirty |= composer.changedInstance(model) ? 32 : 16;
      }

      if (($changed & 0x180) == 0) {
         $dirty |= composer.changedInstance(onLayerClick) ? 256 : 128;
      }

      // Masking with 0x93 keeps the low two bits of the first slot and the middle bit of the other
      // two slots. The result equals 146 only when all three report unchanged (2|16|128). For
      // example, if model changed, $dirty holds 2|32|128 = 162, and 162 & 0x93 = 130, so the body
      // runs again.
      if (($dirty & 0x93) == 146 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1579074175, $dirty, -1,
                  "com.pridetix.geocaching.intro.mainmap.map.DrawLayerAndSwivelerButtons (MapLibreFragment.kt:777)");
         }

         // Reading this state's value further down is what ties the column to swiveler mode
         // changes: each new mode emitted by the model's flow recomposes this function and redraws
         // the icon.
         State swivelerMode = SnapshotStateKt.collectAsState(model.getSwivelerFlow(), null, composer, 0, 1);
         Modifier.Companion modifierCompanion = Modifier.Companion;
         Alignment.Companion alignment = Alignment.Companion;
         Modifier column = columnScope.align(modifierCompanion, alignment.n());
         composer.startReplaceGroup(1510992626);
         // The size-change callback is created only the first time this slot is empty and is
         // reused afterwards. The modifier therefore sees the same lambda instance on every
         // recomposition.
         Object rememberedSizeCallback = composer.rememberedValue();
         if (rememberedSizeCallback == Composer.Companion.getEmpty()) {
            rememberedSizeCallback = (Function1<IntSize, Unit>) size -> onPositioned(size);
            composer.updateRememberedValue(rememberedSizeCallback);
         }

         Function1 sizeCallback = (Function1) rememberedSizeCallback;
         composer.endReplaceGroup();
         Modifier columnModifier = OnRemeasuredModifierKt.onSizeChanged(column, sizeCallback);
         MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.n(), alignment.k(),
               composer, 0);
         int compositeKeyHash = Long.hashCode(ComposablesKt.b(composer, 0));
         CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
         Modifier modifier = ComposedModifierKt.e(composer, columnModifier);
         ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
         Function0<ComposeUiNode> factory = uiNode.getConstructor();
         // A layout node needs an applier; without one the composable cannot emit into a tree.
         if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
         }

         // On first composition a fresh layout node is built from the factory. On later passes the
         // existing node is reused, and only the properties set below are updated on it.
         composer.startReusableNode();
         if (composer.getInserting()) {
            composer.createNode(factory);
         } else {
            composer.useNode();
         }

         Composer nodeComposer = Updater.b(composer);
         Updater.f(nodeComposer, measurePolicy, uiNode.getSetMeasurePolicy());
         Updater.f(nodeComposer, localMap, uiNode.getSetResolvedCompositionLocals());
         Updater.c(nodeComposer, compositeKeyHash, uiNode.getSetCompositeKeyHash());
         Updater.d(nodeComposer, uiNode.a());
         Updater.f(nodeComposer, modifier, uiNode.getSetModifier());
         ColumnScopeInstance columnContent = ColumnScopeInstance.INSTANCE;
         // Shifting right by 3 and masking with 0xe moves model's slot into the child's
         // first-parameter position and drops its lowest bit. The swiveler child therefore skips
         // when model is unchanged.
         drawSwivelerButtonContent(model, (MapSwiveler.Mode) swivelerMode.getValue(), composer, $dirty >> 3 & 0xe);
         // onLayerClick's flags, found in bits 6 to 8, are shifted into the layer child's first
         // slot in the same way.
         drawLayerButtonContent(onLayerClick, composer, $dirty >> 6 & 0xe);
         composer.endNode();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      // endRestartGroup returns null when nothing in the body read observable state. Otherwise the
      // registered lambda re-runs this function with the same arguments whenever that state
      // changes.
      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         scope.updateScope((nextComposer, force) -> drawLayerAndSwivelerButtonsContent$lambda$9$lambda$8(columnScope,
               model, onLayerClick, $changed, nextComposer, (int) force));
      }
   }

   /**
    * Receives the column's new size each time it changes and returns Unit without using it.
    */
   private static final Unit onPositioned(IntSize it) {
      return Unit.INSTANCE;
   }

   /**
    * Restart entry for the column; it sets bit 0 on the original flags before they are passed back
    * through updateChangedFlags.
    */
   private static final Unit drawLayerAndSwivelerButtonsContent$lambda$9$lambda$8(ColumnScope columnScope,
         SharedMapViewModel model, Function0 onLayerClick, int $changed, Composer $composer, int changed) {
      drawLayerAndSwivelerButtonsContent(columnScope, model, onLayerClick, $composer,
            RecomposeScopeImplKt.updateChangedFlags($changed | 1));
      return Unit.INSTANCE;
   }

   /**
    * Draws the layer settings button as an image that swaps to its pressed drawable while a press
    * is in progress, and calls onLayerClick when tapped.
    */
   private static final void drawLayerButtonContent(Function0<Unit> onLayerClick, Composer $composer, int $changed) {
      int $dirty = $changed;
      Composer composer = $composer.startRestartGroup(-61932602);
      if (($changed & 6) == 0) {
         $dirty = (composer.changedInstance(onLayerClick) ? 4 : 2) | $changed;
      }

      // Only one parameter is tracked, so the skip test looks at the low two bits alone: 2 means
      // unchanged.
      if (($dirty & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-61932602, $dirty, -1,
                  "com.pridetix.geocaching.intro.mainmap.map.DrawLayerButton (MapLibreFragment.kt:823)");
         }

         composer.startReplaceGroup(1890105687);
         // The interaction source is remembered so that the same instance feeds both the clickable
         // modifier and the pressed-state reader. A fresh one on each pass would lose the press
         // state.
         Object rememberedSource = composer.rememberedValue();
         Composer.Companion composerCompanion = Composer.Companion;
         if (rememberedSource == composerCompanion.getEmpty()) {
            rememberedSource = InteractionSourceKt.MutableInteractionSource();
            composer.updateRememberedValue(rememberedSource);
         }

         MutableInteractionSource interactionSource = (MutableInteractionSource) rememberedSource;
         composer.endReplaceGroup();
         State<Boolean> isPressed = PressInteractionKt.collectIsPressedAsState(interactionSource, composer, 6);
         Modifier margin = PaddingKt.r(SizeKt.r(PaddingKt.n(Modifier.Companion, Dp.g(4)), Dp.g(48)), 0.0F, Dp.g(8),
               Dp.g(12), 0.0F, 9, null);
         composer.startReplaceGroup(1890116002);
         // The click lambda captures onLayerClick, so it is rebuilt when that parameter's slot
         // reads 4, meaning changed. Otherwise the remembered lambda is kept.
         int invalid = ($dirty & 0xe) == 4 ? 1 : 0;
         Object rememberedClick = composer.rememberedValue();
         if (invalid != 0 || rememberedClick == composerCompanion.getEmpty()) {
            rememberedClick = (Function0<Unit>) () -> drawLayerButtonContent$lambda$13$lambda$12(onLayerClick);
            composer.updateRememberedValue(rememberedClick);
         }

         Function0 clickAction = (Function0) rememberedClick;
         composer.endReplaceGroup();
         Modifier clickable = ClickableKt.l(margin, interactionSource, null, false, null, null, clickAction, 28, null);
         // The pressed state comes from the same interaction source given to the clickable, so
         // touching the button recomposes this image with the map_settings_pressed drawable.
         ImageKt.Image(PainterResources_androidKt.painterResource(isPressed.getValue().booleanValue()
               ? R.drawable.map_settings_pressed
               : R.drawable.map_settings_default, composer, 0), null, clickable, null, null, 0.0F, null, composer,
               Painter.$stable | 0x30, 120);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         // On restart this function is re-invoked with the captured onLayerClick and the original
         // flags, with bit 0 set.
         scope.updateScope((nextComposer, force) -> drawLayerButtonContent$lambda$14(onLayerClick, $changed,
               nextComposer, (int) force));
      }
   }

   /**
    * Runs the caller's layer action; it is held inside the remembered click lambda.
    */
   private static final Unit drawLayerButtonContent$lambda$13$lambda$12(Function0 onLayerClick) {
      onLayerClick.invoke();
      return Unit.INSTANCE;
   }

   private static final Unit drawLayerButtonContent$lambda$14(Function0 onLayerClick, int $changed, Composer $composer,
         int changed) {
      drawLayerButtonContent(onLayerClick, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
      return Unit.INSTANCE;
   }

   /**
    * Draws a rounded, surface-coloured chip that shows the active prefab's name and a close icon.
    * Tapping the chip hands the prefab to onPrefabClick, and tapping the icon hands it null. The
    * flag layout matches the column function: columnScope, modeFlow and onPrefabClick occupy bits
    * 0 to 2, 3 to 5 and 6 to 8.
    */
   private static final void drawPrefabButtonContent(ColumnScope columnScope, StateFlow<? extends MapMode> modeFlow,
         Function1<? super MapMode.Prefab, Unit> onPrefabClick, Composer $composer, int $changed) {
      int $dirty = $changed;
      Composer composer = $composer.startRestartGroup(61153746);
      if (($changed & 6) == 0) {
         $dirty = (composer.changed(columnScope) ? 4 : 2) | $changed;
      }

      if (($changed & 0x30) == 0) {
         $dirty |= composer.changedInstance(modeFlow) ? 32 : 16;
      }

      if (($changed & 0x180) == 0) {
         $dirty |= composer.changedInstance(onPrefabClick) ? 256 : 128;
      }

      if (($dirty & 0x93) == 146 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(61153746, $dirty, -1,
                  "com.pridetix.geocaching.intro.mainmap.map.DrawPrefabButton (MapLibreFragment.kt:728)");
         }

         // The current mode is collected from modeFlow, with modeFlow's slot shifted down by 3 as
         // its change flags. A new emission recomposes the chip.
         MapMode value = (MapMode) SnapshotStateKt.collectAsState(modeFlow, null, composer, $dirty >> 3 & 0xe, 1)
               .getValue();
         // The chip is only drawn while a prefab mode is active
         if (!(value instanceof MapMode.PrefabMode) && !(value instanceof MapMode.FlagMode)) {
            // Any value that is neither PrefabMode, FlagMode nor Prefab ends here; a null mode
            // fails every instanceof test and also reaches this throw.
            if (!(value instanceof MapMode.Prefab)) {
               throw new NoWhenBranchMatchedException();
            }

            MapMode.Prefab prefab = (MapMode.Prefab) value;
            String prefabName;
            // The label depends on the prefab kind: GeoTour supplies its geotour name, List its
            // list name and Drafts its name. Any other Prefab subtype throws.
            if (prefab instanceof MapMode.Prefab.GeoTour) {
               prefabName = ((MapMode.Prefab.GeoTour) value).getGeotourName();
            } else if (prefab instanceof MapMode.Prefab.List) {
               prefabName = ((MapMode.Prefab.List) value).getListName();
            } else {
               if (!(prefab instanceof MapMode.Prefab.Drafts)) {
                  throw new NoWhenBranchMatchedException();
               }

               prefabName = ((MapMode.Prefab.Drafts) value).getName();
            }

            Modifier.Companion modifierCompanion = Modifier.Companion;
            Alignment.Companion alignment = Alignment.Companion;
            Modifier modifier = PaddingKt.r(columnScope.align(modifierCompanion, alignment.m()), 0.0F, Dp.g(12),
                  0.0F, 0.0F, 13, null);
            AppTheme.Companion appTheme = AppTheme.Companion;
            Modifier background = BackgroundKt.c(modifier,
                  CommonComposablesKt.asColor(appTheme.getColors(composer, 6).getSurface(), composer, 0),
                  RoundedCornerShapeKt.RoundedCornerShape(50));
            composer.startReplaceGroup(-828676966);
            // clickChanged isolates onPrefabClick's slot, and 256 means that parameter changed.
            // The chip's click lambda also captures the current mode, so it is rebuilt when either
            // one changes.
            int clickChanged = $dirty & 0x380;
            boolean invalid = clickChanged == 256 | composer.changed(value);
            Object rememberedClick = composer.rememberedValue();
            if (invalid || rememberedClick == Composer.Companion.getEmpty()) {
               rememberedClick = (Function0<Unit>) () -> drawPrefabButtonContent$lambda$18$lambda$17(onPrefabClick,
                     value);
               composer.updateRememberedValue(rememberedClick);
            }

            Function0 chipClick = (Function0) rememberedClick;
            composer.endReplaceGroup();
            Modifier clickable = CommonComposablesKt.clickableWithInteractionDefaults$default(background, null, false,
                  null, null, null, chipClick, 31, null);
            // The value 8 is used for the top and bottom arguments and for the third one, while 16
            // goes in the first. It is reused below as the spacing between the label and the close
            // icon.
            float smallPadding = 8;
            float top = Dp.g(smallPadding);
            float bottom = Dp.g(smallPadding);
            Modifier padded = PaddingKt.q(clickable, Dp.g(16), top, Dp.g(smallPadding), bottom);
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.m(), alignment.l(), composer, 0);
            int compositeKeyHash = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier rowModifier = ComposedModifierKt.e(composer, padded);
            ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
            Function0<ComposeUiNode> factory = uiNode.getConstructor();
            if (composer.getApplier() == null) {
               ComposablesKt.invalidApplier();
            }

            // The chip row is emitted as a layout node in the same way as the column: it is
            // created on first composition and reused afterwards.
            composer.startReusableNode();
            if (composer.getInserting()) {
               composer.createNode(factory);
            } else {
               composer.useNode();
            }

            Composer nodeComposer = Updater.b(composer);
            Updater.f(nodeComposer, measurePolicy, uiNode.getSetMeasurePolicy());
            Updater.f(nodeComposer, localMap, uiNode.getSetResolvedCompositionLocals());
            Updater.c(nodeComposer, compositeKeyHash, uiNode.getSetCompositeKeyHash());
            Updater.d(nodeComposer, uiNode.a());
            Updater.f(nodeComposer, rowModifier, uiNode.getSetModifier());
            RowScope rowScope = RowScopeInstance.INSTANCE;
            TextStyle footnote = Style.INSTANCE.getFootnote(composer, 6);
            long textColor = CommonComposablesKt.asColor(appTheme.getColors(composer, 6).getOnSurface(), composer, 0);
            // The prefab name is drawn in the footnote style, in the theme's on-surface colour,
            // with a gap after it before the close icon.
            TextKt.j(prefabName,
                  rowScope.align(PaddingKt.r(modifierCompanion, 0.0F, 0.0F, Dp.g(smallPadding), 0.0F, 11, null),
                        alignment.i()),
                  textColor, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, footnote, composer,
                  0, 0, 131064);
            Painter painter = PainterResources_androidKt.painterResource(R.drawable.chip_close, composer, 6);
            composer.startReplaceGroup(2119894745);
            // The close lambda captures only onPrefabClick, so unlike the chip's lambda it ignores
            // mode changes and is rebuilt only when the handler changes.
            int invalidClose = clickChanged == 256 ? 1 : 0;
            Object rememberedClose = composer.rememberedValue();
            if (invalidClose != 0 || rememberedClose == Composer.Companion.getEmpty()) {
               rememberedClose = (Function0<Unit>) () -> drawPrefabButtonContent$lambda$23$lambda$22(onPrefabClick);
               composer.updateRememberedValue(rememberedClose);
            }

            Function0 closeClick = (Function0) rememberedClose;
            composer.endReplaceGroup();
            // The close icon receives its own clickable modifier, separate from the chip's, so
            // tapping it runs the null-passing lambda rather than the chip's click.
            ImageKt.Image(painter, null,
                  SizeKt.r(CommonComposablesKt.clickableWithInteractionDefaults$default(modifierCompanion, null, false,
                        null, null, null, closeClick, 31, null), Dp.g(26)),
                  null, null, 0.0F, null, composer, Painter.$stable | 0x30, 120);
            composer.endNode();
         }

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         scope.updateScope((nextComposer, force) -> drawPrefabButtonContent$lambda$25(columnScope, modeFlow,
               onPrefabClick, $changed, nextComposer, (int) force));
      }
   }

   /**
    * Passes the mode that was captured when the lambda was built. The chip therefore reports the
    * prefab that was on screen at that time.
    */
   private static final Unit drawPrefabButtonContent$lambda$18$lambda$17(Function1 onPrefabClick, MapMode mode) {
      onPrefabClick.invoke(mode);
      return Unit.INSTANCE;
   }

   // Closing the chip clears the selected prefab
   private static final Unit drawPrefabButtonContent$lambda$23$lambda$22(Function1 onPrefabClick) {
      onPrefabClick.invoke(null);
      return Unit.INSTANCE;
   }

   /**
    * Restart entry for the chip; it re-invokes the function with the same flow and handler.
    */
   private static final Unit drawPrefabButtonContent$lambda$25(ColumnScope columnScope, StateFlow modeFlow,
         Function1 onPrefabClick, int $changed, Composer $composer, int changed) {
      drawPrefabButtonContent(columnScope, modeFlow, onPrefabClick, $composer,
            RecomposeScopeImplKt.updateChangedFlags($changed | 1));
      return Unit.INSTANCE;
   }

   /**
    * Draws the swiveler button, whose icon depends on the swiveler mode passed in and on whether
    * the button is pressed. Tapping it asks the model to cycle modes. The new mode returns through
    * the parent's collected flow rather than through this function.
    */
   private static final void drawSwivelerButtonContent(SharedMapViewModel model, MapSwiveler.Mode swiveler,
         Composer $composer, int $changed) {
      int $dirty = $changed;
      Composer composer = $composer.startRestartGroup(1581145572);
      if (($changed & 6) == 0) {
         $dirty = (composer.changedInstance(model) ? 4 : 2) | $changed;
      }

      if (($changed & 0x30) == 0) {
         $dirty |= composer.changed(swiveler) ? 32 : 16;
      }

      // Masking with 0x13 tests model's low two bits and swiveler's middle bit. A value of 18
      // (2|16) means neither changed.
      if (($dirty & 0x13) == 18 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1581145572, $dirty, -1,
                  "com.pridetix.geocaching.intro.mainmap.map.DrawSwivelerButton (MapLibreFragment.kt:794)");
         }

         composer.startReplaceGroup(-1134483727);
         // As with the layer button, one remembered interaction source links the click handling
         // with the pressed-icon lookup.
         Object rememberedSource = composer.rememberedValue();
         Composer.Companion composerCompanion = Composer.Companion;
         if (rememberedSource == composerCompanion.getEmpty()) {
            rememberedSource = InteractionSourceKt.MutableInteractionSource();
            composer.updateRememberedValue(rememberedSource);
         }

         MutableInteractionSource interactionSource = (MutableInteractionSource) rememberedSource;
         composer.endReplaceGroup();
         State<Boolean> isPressed = PressInteractionKt.collectIsPressedAsState(interactionSource, composer, 6);
         Modifier sized = SizeKt.r(PaddingKt.n(Modifier.Companion, Dp.g(4)), Dp.g(48));
         float edgePadding = 12;
         Modifier margin = PaddingKt.r(sized, 0.0F, Dp.g(edgePadding), Dp.g(edgePadding), 0.0F, 9, null);
         composer.startReplaceGroup(-1134471228);
         // The click lambda captures model and is rebuilt only when a different model instance
         // arrives; swiveler changes leave it as it is.
         boolean invalid = composer.changedInstance(model);
         Object rememberedClick = composer.rememberedValue();
         if (invalid || rememberedClick == composerCompanion.getEmpty()) {
            rememberedClick = (Function0<Unit>) () -> drawSwivelerButtonContent$lambda$21$lambda$20(model);
            composer.updateRememberedValue(rememberedClick);
         }

         Function0 clickAction = (Function0) rememberedClick;
         composer.endReplaceGroup();
         Modifier clickable = ClickableKt.l(margin, interactionSource, null, false, null, null, clickAction, 28, null);
         // The drawable id comes from swivelerIcon. For example, CENTERED_ON_USER while pressed
         // gives map_center_active_pressed, and once released it gives map_center_active.
         ImageKt.Image(PainterResources_androidKt.painterResource(
               swivelerIcon(swiveler, isPressed.getValue().booleanValue()), composer, 0), null, clickable, null, null,
               0.0F, null, composer, Painter.$stable | 0x30, 120);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         scope.updateScope((nextComposer, force) -> drawSwivelerButtonContent$lambda$22(model, swiveler, $changed,
               nextComposer, (int) force));
      }
   }

   /**
    * Maps each of the three swiveler modes to a pair of drawables, picking the pressed variant
    * when isPressed is true. Any other constant throws NoWhenBranchMatchedException.
    */
   private static final int swivelerIcon(MapSwiveler.Mode swiveler, boolean isPressed) {
      switch (swiveler) {
         case DEFAULT_CROSSHAIR:
            if (isPressed) {
               return R.drawable.map_center_pressed;
            }
            return R.drawable.map_center_default;
         case CENTERED_ON_USER:
            if (isPressed) {
               return R.drawable.map_center_active_pressed;
            }
            return R.drawable.map_center_active;
         case TRACKING_USER_HEADING:
            if (isPressed) {
               return R.drawable.map_rotate_active_pressed;
            }
            return R.drawable.map_rotate_active;
         default:
            throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * Cycling the mode only changes it in the model; the icon updates when the model's swiveler
    * flow emits the new mode to the parent.
    */
   private static final Unit drawSwivelerButtonContent$lambda$21$lambda$20(SharedMapViewModel model) {
      model.cycleSwivelerMode();
      return Unit.INSTANCE;
   }

   /**
    * Restart entry for the swiveler button; it re-invokes the function with the same model and
    * mode.
    */
   private static final Unit drawSwivelerButtonContent$lambda$22(SharedMapViewModel model, MapSwiveler.Mode swiveler,
         int $changed, Composer $composer, int changed) {
      drawSwivelerButtonContent(model, swiveler, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
      return Unit.INSTANCE;
   }

   /**
    * Public entry for the column of map buttons; it passes all arguments and flags unchanged to
    * the private content function.
    */
   public static final void drawLayerAndSwivelerButtons(ColumnScope columnScope, SharedMapViewModel model,
         Function0 onLayerClick, Composer $composer, int $changed) {
      drawLayerAndSwivelerButtonsContent(columnScope, model, onLayerClick, $composer, $changed);
   }

   /**
    * Public entry for the prefab chip. Nothing is drawn unless modeFlow currently holds a Prefab.
    */
   public static final void drawPrefabButton(ColumnScope columnScope, StateFlow modeFlow, Function1 onPrefabClick,
         Composer $composer, int $changed) {
      drawPrefabButtonContent(columnScope, modeFlow, onPrefabClick, $composer, $changed);
   }
}
