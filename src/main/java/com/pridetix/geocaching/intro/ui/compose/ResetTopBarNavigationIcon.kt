/*
 * Fills a top bar's navigation slot. invoke forwards to content, which passes the stored onClick
 * and the value from ComposableSingletons$CommonComposablesKt.a.g() to IconButtonKt.a. The body is
 * skipped when the changed bits masked with 0xb equal 2 and the composer is skipping. It is
 * wrapped in trace events only while tracing is on.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.material.IconButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class ResetTopBarNavigationIcon(private val onClick: () -> Unit) : Function2<Composer, Int, Unit> {
    fun content(composer: Composer, changed: Int) {
        if (changed and 0xb == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(622557613, changed, -1,
                    "com.pridetix.geocaching.intro.ui.compose.ResetTopBar.<anonymous>.<anonymous> (CommonComposables.kt:651)")
            }
            IconButtonKt.a(this.onClick, null, false, null,
                `ComposableSingletons$CommonComposablesKt`.a.g(), composer, 24576,
                14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    override fun invoke(composer: Composer, changed: Int): Unit {
        this.content(composer, changed)
    }
}
