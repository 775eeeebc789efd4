/*
 * Renders one card of a horizontal lazy carousel: from the index it reads the GameboardItem in
 * items, sizes it to the shared card width and height, and hands it to card with the click
 * callback. Change flags from the caller are merged with the composer's own checks so that an
 * unchanged slot can be skipped. The start and end replaceable-group calls must stay paired on
 * every path that does not skip.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class CarouselItemContentLambda(
    private val items: List<GameboardItem>,
    private val carousel: ProfileAction.Carousel,
    private val onItemClick: (GameboardItem) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        itemsIndexedScope: LazyItemScope,
        index: Int,
        composer: Composer,
        itemsIndexed: Int,
    ) {
        // Skips the item when neither the scope nor the index changed
        var dirty = itemsIndexed
        // When the caller leaves the scope bits at 0, composer.changed decides instead, giving 0x4
        // if the scope changed and 0x2 if it is the same.
        if ((itemsIndexed and 0x6) == 0) {
            dirty = (if (composer.changed(itemsIndexedScope)) 0x4 else 0x2) or itemsIndexed
        }
        if ((itemsIndexed and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // Example: itemsIndexed 0x80 with both unchanged gives dirty 0x92, and 0x92 masked by 0x93
        // is 0x92, so the card is skipped; if the index changed, dirty is 0xA2, which masks to
        // 0x82, and the card is drawn again.
        if ((dirty and 0x93) == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)",
                )
            }
            // index must lie within items; an index out of range throws here.
            val item = items[index]
            composer.startReplaceableGroup(2117229455)
            with(composer) {
                val rememberedValue = Modifier
                val height = GameboardItem.cardHeight()
                val width = GameboardItem.cardWidth()
                card(
                    item = item,
                    modifier = rememberedValue.size(width, height).padding(
                        // 16dp outer inset on the first and last card only
                        start = (if (index == 0) 16 else 0).dp,
                        end = (if (index == carousel.items.lastIndex) 16 else 0).dp
                    ),
                    onItemClick = onItemClick
                )
            }
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
