/*
 * Supplies the row content of the attribute sheet's top bar. It passes submitIconContent() and a
 * click lambda to s6_2.c. When clicked, the lambda sends the current selection map to onSubmit and
 * sets submitted to true. It then launches a coroutine in scope that awaits sheetState.hide() and
 * only afterwards calls onDismiss. The lambda is kept between renders and rebuilt only when z is
 * true or composer.E() gives Composer.Empty.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.s6_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.c0_2

import com.pridetix.geocaching.intro.types.AttributeMetadata

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class AttributeSheetTopBarContent(
    val onSubmit: (Map<AttributeMetadata, HideCacheViewModel.AttributeSelection>) -> Unit,
    val scope: CoroutineScope,
    val sheetState: SheetState,
    val onDismiss: () -> Unit,
    val selection: MutableState<Map<AttributeMetadata, HideCacheViewModel.AttributeSelection>>,
    val submitted: MutableState<Boolean>,
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(
        p1: RowScope,
        p2: Composer,
        p3: Int,
    ) {
        renderTopBarAction(
            scopeReceiver = p1,
            composer = p2,
            i = p3,
        )
    }

    fun renderTopBarAction(
        scopeReceiver: RowScope,
        composer: Composer,
        i: Int,
    ) {
        // Only the bits of 0x11 are tested: i = 0x10 gives 0x10 and takes the composer.O() branch
        // if composer.l() is true, while i = 0x11 gives 0x11 and always renders.
        if ((i and 0x11) == 0x10 && composer.l()) {
            composer.O()
        } else {
            if (c0_2.m()) {
                c0_2.q(
                    1348518173,
                    i,
                    -1,
                    "com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.AttributeSelectionBottomSheet.<anonymous>.<anonymous>.<anonymous> (HideCacheComposables.kt:683)",
                )
            }
            composer.Y(-284837142)
            // Kotlin's Boolean or does not short-circuit, so all four composer calls run on every
            // render and any one true result forces a new lambda. selection and submitted are not
            // among the inputs checked.
            val z =
                composer.X(onSubmit) or composer.G(
                    scope,
                ) or composer.X(
                    sheetState,
                ) or composer.X(onDismiss)
            var onClick = composer.E()
            if (z || onClick === Composer.Empty) {
                // selection.value is read inside submitAndHideSheet when the click happens, so a
                // reused lambda still submits the latest map.
                val newOnClick: () -> Unit =
                    { submitAndHideSheet(onSubmit, selection, submitted, scope, sheetState, onDismiss) }
                composer.w(newOnClick)
                onClick = newOnClick
            }
            composer.S()
            @Suppress("UNCHECKED_CAST")
            s6_2.c(
                onClick as () -> Unit,
                null,
                false,
                null,
                null,
                null,
                HideCacheComposableSingletons.INSTANCE.submitIconContent(),
                composer,
                1572864,
                62,
            )
            if (c0_2.m()) {
                c0_2.p()
            }
        }
    }

    private fun submitAndHideSheet(
        onSubmit: (Map<AttributeMetadata, HideCacheViewModel.AttributeSelection>) -> Unit,
        selection: MutableState<Map<AttributeMetadata, HideCacheViewModel.AttributeSelection>>,
        submitted: MutableState<Boolean>,
        scope: CoroutineScope,
        sheetState: SheetState,
        onDismiss: () -> Unit,
    ) {
        // onSubmit gets the map before the sheet starts hiding, and submitted is set before the
        // coroutine is launched.
        onSubmit(selection.value)
        submitted.value = true
        // onDismiss is reached only once hide() returns normally; if the coroutine is cancelled
        // while hiding, onDismiss is not called.
        scope.launch {
            dismissSheetAfterSubmit(sheetState, onDismiss)
        }
    }
}
