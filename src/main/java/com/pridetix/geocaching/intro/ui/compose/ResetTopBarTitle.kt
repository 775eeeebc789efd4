/*
 * Fills a top bar's title slot with the stored text. invoke forwards to content, which passes text
 * to TextKt.b with every other argument left null, zero or false. As in the other slot classes
 * here, the body is skipped when the changed bits masked with 0xb equal 2 and the composer is
 * skipping.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class ResetTopBarTitle(private val text: String) : Function2<Composer, Int, Unit> {
    fun content(composer: Composer, changed: Int) {
        if (changed and 0xb == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1947567445, changed, -1,
                    "com.pridetix.geocaching.intro.ui.compose.ResetTopBar.<anonymous>.<anonymous> (CommonComposables.kt:649)")
            }
            TextKt.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        this.content(composer, changed)
    }
}
