/*
 * Draws the reset image in a top bar's actions row when showButton is true, and emits nothing
 * otherwise. content pads the modifier and attaches a remembered click handler that calls onClick.
 * It then picks the enabled or disabled drawable from enabled. The RowScope argument is never
 * read.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.pridetix.geocaching.intro.R
import h1.h_2
import t0.e_2

internal class ResetTopBarReset(
    private val showButton: Boolean,
    private val onClick: () -> Unit,
    private val enabled: Boolean
) : Function3<RowScope, Composer, Int, Unit> {
    fun content(content: RowScope, composer: Composer, changed: Int) {
        // Skips when changed masked with 0x51 equals 0x10, for example changed = 16 with a
        // skipping composer; otherwise the body runs.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1464492246, changed, -1,
                    "com.pridetix.geocaching.intro.ui.compose.ResetTopBar.<anonymous>.<anonymous> (CommonComposables.kt:659)")
            }
            if (this.showButton) {
                // Only the third spacing value is set, to h_2.g(8f); the others stay 0f.
                val padded = PaddingKt.m(Modifier.Companion, 0f, 0f, h_2.g(8f), 0f, 11, null)
                // Remembering inside a replaceable group keeps the remembered slot in a fixed
                // place each time this branch runs.
                composer.startReplaceableGroup(-2041650961)
                val clickChanged = composer.changed(this.onClick)
                val click = this.onClick
                // Reuses the remembered click handler until the callback changes
                var remembered = composer.rememberedValue()
                if (clickChanged || remembered == Composer.Empty) {
                    remembered = { click.invoke() }
                    composer.updateRememberedValue(remembered)
                }
                val onResetClick = remembered as () -> Unit
                composer.endReplaceableGroup()
                val clickable = ClickableKt.e(padded, this.enabled, null, null, onResetClick, 6, null)
                // enabled picks the image and turns the click off while reset is disabled.
                val resource = if (this.enabled) R.drawable.reset else R.drawable.reset_disabled
                // The chosen drawable id and the reset_filters string are fetched through the
                // composer. They are passed, along with the clickable modifier, to ImageKt.a.
                val painter = e_2.d(resource, composer, 0)
                val stringResource = t0.h_2.c(R.string.reset_filters, composer, 6)
                ImageKt.a(painter, stringResource, clickable, null, null, 0f, null,
                    composer, 8, 120)
            }
            // Tracing ends here on both paths, including when showButton is false and nothing was
            // drawn.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    override fun invoke(content: RowScope, composer: Composer, changed: Int): Unit {
        this.content(content, composer, changed)
    }
}
