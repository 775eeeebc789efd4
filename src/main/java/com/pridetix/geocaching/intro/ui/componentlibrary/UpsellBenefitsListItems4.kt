/*
 * Renders one entry of a lazy list by taking the pair at the given index and wrapping it in a Row
 * layout node, padded 16dp at each side, that is built directly on the Composer. The node is
 * filled by UpsellBenefitsListRow with the pair's two values and the shared isSelected flag.
 * Change flags for scope and index decide whether the entry can be skipped. Otherwise the body
 * opens a replaceable group and a node, sets the node's measure policy, locals, key hash and
 * modifier, emits the child, and closes both.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

class UpsellBenefitsListItems4(
    val items: List<Pair<Int, Int>>, val isSelected: Boolean
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope, index: Int, composer: Composer, changed: Int
    ) {
        var dirty = changed
        // Bits under mask 6 describe scope and bits under 48 describe index; when the caller left
        // them unset, each is marked 4 or 32 if the Composer saw a change, and 2 or 16 if not.
        if ((dirty and 6) == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if ((dirty and 48) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Example: changed 0 with neither scope nor index changed gives dirty 2 or 16 = 18, and 18
        // and 147 is 18, not 146, so the body still runs; skipping also needs the 128 bit from the
        // caller and bit 1 clear.
        if ((dirty and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            // Throws for an index outside items.
            val content = items[index]
            composer.startReplaceableGroup(1978963256)
            val itemModifier = Modifier.padding(start = 16.dp, end = 16.dp)
            val measurePolicy = RowKt.rowMeasurePolicy(
                Arrangement.Start, Alignment.Top, composer, 0
            )
            val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val localMap = composer.currentCompositionLocalMap
            val modifier = ComposedModifierKt.materializeModifier(composer, itemModifier)
            val contructor = ComposeUiNode.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            // Opens a node that the endNode below must close; when inserting, a fresh
            // ComposeUiNode is created, otherwise the node already at this position is reused.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(contructor)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(
                localMap, ComposeUiNode.SetResolvedCompositionLocals
            )
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is remembered in the slot table, so it is pushed to the node only on
            // first insertion or when it differs.
            if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
                composer.updateRememberedValue(currentCompositeKeyHash)
                composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
            }
            updater.set(modifier, ComposeUiNode.SetModifier)
            // Emitted between the node's start and endNode, so the row content becomes the padded
            // node's children.
            UpsellBenefitsListRow(
                content.component1(),
                content.component2(),
                isSelected,
                composer,
                0
            )
            composer.endNode()
            composer.endReplaceableGroup()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
