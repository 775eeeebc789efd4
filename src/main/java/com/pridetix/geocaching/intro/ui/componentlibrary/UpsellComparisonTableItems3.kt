/*
 * Renders one item of a lazy comparison table and picks the content by index. Index 0 is a centred
 * title followed by a 20dp spacer, and index 1 is a header row followed by a 4dp spacer. The
 * header row has an empty label cell sized by weight and two cells of weight 0.5 that hold the
 * basic and premium header texts. Every later index delegates to UpsellComparisonRow, with a
 * background that alternates between the theme's surface and background colours. Each branch runs
 * in its own replaceable group with a distinct key, so moving an index between branches never
 * reuses another branch's slot state. The header row's nested layout nodes are built by hand, and
 * each startReusableNode is closed by the endNode that follows its content.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.ColorResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.TextStyleOptions

/**
 * Each index maps straight into items, and the pair is read even for indexes 0 and 1, so items
 * must hold entries there although only rows from index 2 use their label and flag. weight sizes
 * the header's label cell against the two 0.5 cells: weight 1f gives 1 / (1 + 0.5 + 0.5) = 50% of
 * the row's width to the label cell and 25% to each header.
 */
class UpsellComparisonTableItems3(
    val items: List<Pair<String, Boolean>>, val weight: Float
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope, index: Int, composer: Composer, changed: Int
    ) {
        var dirty = changed
        // Same flag scheme as the benefits list item: 4 or 2 for a changed or unchanged scope, 32
        // or 16 for index, set only when the caller left those bits at zero.
        if ((dirty and 6) == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if ((dirty and 48) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // The whole item is skipped only when masking with 147 leaves exactly 146 and the Composer
        // allows skipping; otherwise every branch below is recomposed.
        if ((dirty and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1091073711, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
            }
            // Throws when index is outside items, including for the title and header indexes.
            val content = items[index]
            composer.startReplaceableGroup(1250195109)
            val label = content.component1()
            val included = content.component2()
            // Holds a colour field from AppTheme's colours; elsewhere these fields go through
            // colorResource, but here the value is handed on to UpsellComparisonRow unchanged.
            val backgroundColor: Int
            if (index != 0) {
                if (index != 1) {
                    // Feature rows alternate their background color
                    composer.startReplaceableGroup(1254471000)
                    // Index 2 gets surface, 3 gets background, 4 gets surface again, so the first
                    // feature row shares the header row's surface colour.
                    if (index % 2 == 0) {
                        // Each colour lookup sits in its own keyed group, and the
                        // endReplaceableGroup below closes whichever group was opened.
                        composer.startReplaceableGroup(-375168294)
                        backgroundColor = AppTheme.getColors(composer, 6).surface
                    } else {
                        composer.startReplaceableGroup(-375167271)
                        backgroundColor = AppTheme.getColors(composer, 6).background
                    }
                    composer.endReplaceableGroup()
                    // A changed value of 0 passes no stability information, so the row decides for
                    // itself what changed.
                    UpsellComparisonRow(label, included, backgroundColor, composer, 0)
                    composer.endReplaceableGroup()
                } else {
                    // Column headers: an empty label column, then the basic and premium titles
                    composer.startReplaceableGroup(1251409037)
                    val horizontalArrangementt = Arrangement.spacedBy(0.dp, Alignment.End)
                    val verticalAlignment = Alignment.CenterVertically
                    val modifier = Modifier
                    // fillMaxWidth comes before padding and padding before background, so the
                    // surface colour fills only the inset area and leaves 16dp uncoloured on each
                    // side.
                    val middleTableRow = modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp)
                        .background(
                            ColorResources_androidKt.colorResource(
                                AppTheme.getColors(composer, 6).surface, composer, 0
                            )
                        )
                    val contentAlignment = RowKt.rowMeasurePolicy(
                        horizontalArrangementt, verticalAlignment, composer, 54
                    )
                    val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                    val localMap = composer.currentCompositionLocalMap
                    val modifier2 = ComposedModifierKt.materializeModifier(composer, middleTableRow)
                    // This one constructor creates the outer row node and all three cell nodes.
                    val contructor = ComposeUiNode.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(contructor)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater<ComposeUiNode>(composer)
                    updater.set(contentAlignment, ComposeUiNode.SetMeasurePolicy)
                    updater.set(
                        localMap, ComposeUiNode.SetResolvedCompositionLocals
                    )
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
                        composer.updateRememberedValue(currentCompositeKeyHash)
                        composer.apply(
                            currentCompositeKeyHash, setCompositeKeyHash
                        )
                    }
                    updater.set(modifier2, ComposeUiNode.SetModifier)
                    // RowScopeInstance supplies the Row-only weight modifier here, because these
                    // cells are built outside a Row content lambda.
                    val rowScope = RowScopeInstance

                    val labelCellArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally)
                    val labelCellAlignment = Alignment.CenterVertically
                    // The cells start from the plain Modifier, not from middleTableRow, so they
                    // take neither the outer padding nor the background.
                    val labelCellModifier = with(rowScope) { modifier.weight(weight) }
                    val labelCellPolicy = RowKt.rowMeasurePolicy(
                        labelCellArrangement, labelCellAlignment, composer, 54
                    )
                    val labelCellKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                    val labelCellLocalMap = composer.currentCompositionLocalMap
                    val labelCellMaterialized = ComposedModifierKt.materializeModifier(composer, labelCellModifier)
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    // The label cell is opened and closed with no children, so it only reserves
                    // its weighted share of width to line the headers up over the value columns.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(contructor)
                    } else {
                        composer.useNode()
                    }
                    val labelCellUpdater = Updater<ComposeUiNode>(composer)
                    labelCellUpdater.set(labelCellPolicy, ComposeUiNode.SetMeasurePolicy)
                    labelCellUpdater.set(labelCellLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    if (composer.inserting || composer.rememberedValue() != labelCellKeyHash) {
                        composer.updateRememberedValue(labelCellKeyHash)
                        composer.apply(labelCellKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    labelCellUpdater.set(labelCellMaterialized, ComposeUiNode.SetModifier)
                    // Closes the label cell before the basic cell starts; each endNode closes the
                    // most recently started node, so this order sets the nesting.
                    composer.endNode()

                    val basicCellArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally)
                    val basicCellAlignment = Alignment.CenterVertically
                    val basicCellModifier = with(rowScope) { modifier.weight(0.5f) }
                    val basicCellPolicy = RowKt.rowMeasurePolicy(
                        basicCellArrangement, basicCellAlignment, composer, 54
                    )
                    val basicCellKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                    val basicCellLocalMap = composer.currentCompositionLocalMap
                    val basicCellMaterialized = ComposedModifierKt.materializeModifier(composer, basicCellModifier)
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    // The basic header cell follows the same node steps as the label cell, but it
                    // gets a text child before it is closed.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(contructor)
                    } else {
                        composer.useNode()
                    }
                    val basicCellUpdater = Updater<ComposeUiNode>(composer)
                    basicCellUpdater.set(basicCellPolicy, ComposeUiNode.SetMeasurePolicy)
                    basicCellUpdater.set(basicCellLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    if (composer.inserting || composer.rememberedValue() != basicCellKeyHash) {
                        composer.updateRememberedValue(basicCellKeyHash)
                        composer.apply(basicCellKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    basicCellUpdater.set(basicCellMaterialized, ComposeUiNode.SetModifier)
                    // Both header texts come from string resources, so they follow the device
                    // locale.
                    val basicHeader = StringResources_androidKt.stringResource(R.string.premium_upsell_basic_header, composer, 6)
                    val basicHeaderStyle = TextStyleOptions().bodyStrong
                    val basicHeaderColor = ColorResources_androidKt.colorResource(
                        AppTheme.getColors(composer, 6).basicHeaderText, composer, 0
                    )
                    // The explicit colour, weight 500 and centre alignment take precedence over
                    // the matching fields of the bodyStrong style in Material 3 Text.
                    TextKt.Text(
                        basicHeader, null, basicHeaderColor, 0L, null, FontWeight(500), null, 0L, null,
                        TextAlign.Center, 0L, 0, false, 1, 0, null, basicHeaderStyle, composer, 196608, 3072, 56794
                    )
                    // Closes the basic cell, so the premium cell becomes its sibling inside the
                    // outer row and not its child.
                    composer.endNode()

                    val premiumCellArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally)
                    val premiumCellAlignment = Alignment.CenterVertically
                    // Same 0.5 weight as the basic cell, so the two header columns always share
                    // the space left after the label cell equally.
                    val premiumCellModifier = with(rowScope) { modifier.weight(0.5f) }
                    val premiumCellPolicy = RowKt.rowMeasurePolicy(
                        premiumCellArrangement, premiumCellAlignment, composer, 54
                    )
                    val premiumCellKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                    val premiumCellLocalMap = composer.currentCompositionLocalMap
                    val premiumCellMaterialized = ComposedModifierKt.materializeModifier(composer, premiumCellModifier)
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(contructor)
                    } else {
                        composer.useNode()
                    }
                    val premiumCellUpdater = Updater<ComposeUiNode>(composer)
                    premiumCellUpdater.set(premiumCellPolicy, ComposeUiNode.SetMeasurePolicy)
                    premiumCellUpdater.set(premiumCellLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    if (composer.inserting || composer.rememberedValue() != premiumCellKeyHash) {
                        composer.updateRememberedValue(premiumCellKeyHash)
                        composer.apply(premiumCellKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    premiumCellUpdater.set(premiumCellMaterialized, ComposeUiNode.SetModifier)
                    val premiumHeader = StringResources_androidKt.stringResource(R.string.premium_upsell_premium_header, composer, 6)
                    val premiumHeaderStyle = TextStyleOptions().bodyStrong
                    // The premium header takes its own theme colour field, which lets the two
                    // column titles be told apart by colour.
                    val premiumHeaderColor = ColorResources_androidKt.colorResource(
                        AppTheme.getColors(composer, 6).premiumHeaderText, composer, 0
                    )
                    TextKt.Text(
                        premiumHeader, null, premiumHeaderColor, 0L, null, FontWeight(500), null, 0L, null,
                        TextAlign.Center, 0L, 0, false, 1, 0, null, premiumHeaderStyle, composer, 196608, 3072, 56794
                    )
                    // Closes the premium cell.
                    composer.endNode()

                    // Closes the outer header row; the spacer after it is emitted outside the row,
                    // so it adds 4dp of height below the header.
                    composer.endNode()
                    SpacerKt.Spacer(Modifier.height(4.dp), composer, 6)
                    // Closes the header branch's group, so the outer group can close cleanly at
                    // the end.
                    composer.endReplaceableGroup()
                }
            } else {
                // Title above the table
                composer.startReplaceableGroup(1250123870)
                // The title row wraps its content and centres its single child horizontally within
                // that wrapped width.
                val titleArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally)
                val titleAlignment = Alignment.CenterVertically
                val modifier = Modifier
                val titlePolicy = RowKt.rowMeasurePolicy(titleArrangement, titleAlignment, composer, 54)
                val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                val localMap = composer.currentCompositionLocalMap
                // Materialising the bare Modifier gives the title node no extra layout or drawing.
                val titleModifier = ComposedModifierKt.materializeModifier(composer, modifier)
                val contructor = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(contructor)
                } else {
                    composer.useNode()
                }
                val updater = Updater<ComposeUiNode>(composer)
                updater.set(titlePolicy, ComposeUiNode.SetMeasurePolicy)
                updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
                    composer.updateRememberedValue(currentCompositeKeyHash)
                    composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                }
                updater.set(titleModifier, ComposeUiNode.SetModifier)
                val title = StringResources_androidKt.stringResource(R.string.premium_upsell_get_more, composer, 6)
                val titleColor = ColorResources_androidKt.colorResource(
                    AppTheme.getColors(composer, 6).titleText, composer, 0
                )
                // A full TextStyle is built here rather than a theme style, with 22sp text on a
                // 26sp line height in the bundled Roboto regular font and the theme's title
                // colour.
                val titleStyle = TextStyle(
                    color = titleColor,
                    fontSize = 22.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily(Font(R.font.roboto_regular)),
                    textAlign = TextAlign.Center,
                    lineHeight = 26.sp
                )
                // The text gets 16dp of padding on each side inside its row.
                TextKt.Text(
                    title, Modifier.padding(horizontal = 16.dp), 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, titleStyle, composer, 48, 0, 65532
                )
                // Closes the title row before the 20dp spacer, so the spacer sits below the title
                // and not beside it in the row.
                composer.endNode()
                SpacerKt.Spacer(Modifier.height(20.dp), composer, 6)
                composer.endReplaceableGroup()
            }
            // Closes the outer group opened right after the item pair was read, pairing it with
            // the single start that all three branches share.
            composer.endReplaceableGroup()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
