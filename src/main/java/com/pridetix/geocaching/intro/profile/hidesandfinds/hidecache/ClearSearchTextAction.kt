/*
 * Supplies the trailing content that SearchFieldItem attaches to its search field while the query
 * is non-empty. It passes clearIconContent() and a click lambda to s6_2.c, and the lambda sets the
 * shared query to an empty string.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.material3.s6_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.c0_2

internal class ClearSearchTextAction(
    val query: MutableState<String>,
) : (Composer, Int) -> Unit {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        renderClearIcon(
            composer = p1,
            i = p2,
        )
    }

    fun renderClearIcon(
        composer: Composer,
        i: Int,
    ) {
        // Here the mask is 0x3: i = 2 gives 2 and may take the composer.O() branch, while i = 3
        // gives 3 and renders.
        if ((i and 0x3) == 0x2 && composer.l()) {
            composer.O()
        } else {
            if (c0_2.m()) {
                c0_2.q(
                    393407382,
                    i,
                    -1,
                    "com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.AttributeSelectionBottomSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HideCacheComposables.kt:747)",
                )
            }
            composer.Y(950834649)
            var onClick = composer.E()
            // No input is compared here, unlike the submit lambda in the top bar, so the first
            // stored lambda is reused for as long as composer.E() returns it.
            if (onClick === Composer.Empty) {
                val newOnClick: () -> Unit = { clearText(query) }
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
                HideCacheComposableSingletons.INSTANCE.clearIconContent(),
                composer,
                0x180006,
                0x3e,
            )
            if (c0_2.m()) {
                c0_2.p()
            }
        }
    }

    private fun clearText(query: MutableState<String>) {
        // Once the text is empty its length is 0, so on its next render SearchFieldItem passes a
        // null trailing icon and this content is no longer shown.
        query.value = ""
    }
}
