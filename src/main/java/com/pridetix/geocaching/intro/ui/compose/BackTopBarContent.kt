/*
 * Builds a top bar with a back-style navigation button by handing AppBarKt.c four things: a title
 * lambda, a modifier, a navigation lambda and an actions lambda, plus a background colour. The
 * caller supplies the title text, the navigation click callback and an actions lambda that
 * receives the bar's RowScope. invoke and each of the three lambdas follow one pattern. Each skips
 * its body when the changed bits report nothing new and the composer is skipping. Otherwise it
 * runs the body between trace events, which are emitted only while tracing is on.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.AppBarKt
import androidx.compose.material.ColorsKt
import androidx.compose.material.IconButtonKt
import androidx.compose.material.TextKt
import androidx.compose.material.l0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class BackTopBarContent(
    private val color: Color?,
    private val title: String,
    private val onNavigationClick: () -> Unit,
    private val actions: (RowScope, Composer, Int) -> Unit
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips the whole bar when the changed bits masked with 0xb equal 2 and the composer
        // allows skipping. For example, changed = 2 can skip, while changed = 0 masks to 0 and
        // composes.
        if (changed and 0xb == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-253404061, changed, -1,
                    "com.pridetix.geocaching.intro.ui.compose.BackTopBar.<anonymous>.<anonymous> (CommonComposables.kt:614)")
            }
            val modifier = SizeKt.h(Modifier.Companion, 0f, 1, null)
            // The colour lookup reads from the composer only when color is null, so it sits in its
            // own replaceable group to keep the composer's slots lined up in both cases.
            composer.startReplaceableGroup(1837349928)
            // Falls back to the theme's surface colour when no colour is given
            val backgroundColor: Long = color?.value?.toLong() ?: ColorsKt.e(l0_2.a.a(composer, l0_2.b))
            composer.endReplaceableGroup()
            // Each slot lambda is passed through d0.b_2.b with its own fixed key and cast to the
            // function type it is handed on as. The trailing integers go to AppBarKt.c unchanged.
            AppBarKt.c(
                d0.b_2.b(composer, 700360223, true, { titleComposer: Composer, titleChanged: Int ->
                    if (titleChanged and 0xb == 0x2 && titleComposer.skipping) {
                        titleComposer.skipToGroupEnd()
                    } else {
                        if (isTraceInProgress()) {
                            traceEventStart(700360223, titleChanged, -1,
                                "com.pridetix.geocaching.intro.ui.compose.BackTopBar.<anonymous>.<anonymous>.<anonymous> (CommonComposables.kt:617)")
                        }
                        // The title is shown with the overflow value from c1.o_2.a.b() and the
                        // literals false and 1. The other text arguments are left null or zero.
                        val overflow = c1.o_2.a.b()
                        TextKt.b(
                            title,
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            overflow,
                            false,
                            1,
                            0,
                            null,
                            null,
                            titleComposer,
                            0,
                            3120,
                            120830
                        )
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                }) as Function2<Composer, Int, Unit>,
                modifier,
                d0.b_2.b(composer, 358681309, true, { iconComposer: Composer, iconChanged: Int ->
                    if (iconChanged and 0xb == 0x2 && iconComposer.skipping) {
                        iconComposer.skipToGroupEnd()
                    } else {
                        if (isTraceInProgress()) {
                            traceEventStart(358681309, iconChanged, -1,
                                "com.pridetix.geocaching.intro.ui.compose.BackTopBar.<anonymous>.<anonymous>.<anonymous> (CommonComposables.kt:625)")
                        }
                        // onNavigationClick is passed through unchanged, together with the value
                        // from ComposableSingletons$CommonComposablesKt.a.f().
                        IconButtonKt.a(onNavigationClick, null, false, null,
                            `ComposableSingletons$CommonComposablesKt`.a.f(), iconComposer, 24576, 14)
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                }) as Function2<Composer, Int, Unit>,
                d0.b_2.b(composer, -755552108, true, { rowScope: RowScope, actionsComposer: Composer, actionsChanged: Int ->
                    var dirty = actionsChanged
                    // When the incoming bits leave the RowScope slot (mask 0xe) unset, the
                    // composer is asked whether rowScope changed. A result of 4 marks it changed
                    // and 2 marks it unchanged.
                    if (dirty and 0xe == 0) {
                        dirty = dirty or (if (actionsComposer.changed(rowScope)) 4 else 2)
                    }
                    // Skips only when the masked bits equal 18. For example, actionsChanged = 16
                    // with an unchanged rowScope gives 18 and can skip. A changed rowScope gives
                    // 20, which masks to 16, so the body composes.
                    if (dirty and 0x5b == 18 && actionsComposer.skipping) {
                        actionsComposer.skipToGroupEnd()
                    } else {
                        if (isTraceInProgress()) {
                            traceEventStart(-755552108, dirty, -1,
                                "com.pridetix.geocaching.intro.ui.compose.BackTopBar.<anonymous>.<anonymous>.<anonymous> (CommonComposables.kt:633)")
                        }
                        // Only the RowScope bits are forwarded to the caller's actions lambda; for
                        // example, dirty = 20 passes 4.
                        actions.invoke(rowScope, actionsComposer, dirty and 0xe)
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                }) as Function3<RowScope, Composer, Int, Unit>,
                backgroundColor,
                0L,
                0f,
                composer,
                3510,
                96
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
