/*
 * Renders a lazy-list item holding a TextEntryField bound to the shared query state. The field has
 * a search icon and uses the search string both as hint and as content description. While the
 * query is non-empty, a ClearSearchTextAction is attached as trailing content, so typing and
 * clearing toggle that icon from one render to the next. Every text change the field reports is
 * written straight into query.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.c0_2
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldConfig
import com.pridetix.geocaching.intro.ui.compose.TextEntryField

internal class SearchFieldItem(
    val query: MutableState<String>,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        p1: LazyItemScope,
        p2: Composer,
        p3: Int,
    ) {
        renderSearchField(
            item = p1,
            composer = p2,
            i = p3,
        )
    }

    fun renderSearchField(
        item: LazyItemScope,
        composer: Composer,
        i: Int,
    ) {
        // With the mask 0x11, i = 0x10 may take the composer.O() branch, while 0x11 or 0x00 always
        // render.
        if ((i and 0x11) == 0x10 && composer.l()) {
            composer.O()
        } else {
            if (c0_2.m()) {
                c0_2.q(
                    578594351,
                    i,
                    -1,
                    "com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.AttributeSelectionBottomSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HideCacheComposables.kt:738)",
                )
            }
            // The same string resource serves as content description and as hint.
            val contentDescription = stringResource(com.pridetix.geocaching.intro.R.string.search, composer, 6)
            val hint = stringResource(com.pridetix.geocaching.intro.R.string.search, composer, 6)
            composer.Y(-1971997138)
            // The condition is re-evaluated on every render: query "ab" has length 2 and gets the
            // clear content, while "" gives null.
            val trailingIcon =
                if (
                    query.value.length > 0
                ) {
                    // The key 393407382 matches the one ClearSearchTextAction passes to c0_2.q.
                    rememberComposableLambda(393407382, true, ClearSearchTextAction(query), composer, 54)
                } else {
                    null
                }
            composer.S()
            composer.Y(-1972001990)
            var onValueChanges = composer.E()
            // The change lambda is built only when nothing is stored yet, and is reused
            // afterwards.
            if (onValueChanges === Composer.Empty) {
                val newOnValueChanges: (String) -> Unit = {
                    updateText(query, it)
                }
                composer.w(newOnValueChanges)
                onValueChanges = newOnValueChanges
            }
            composer.S()
            @Suppress("UNCHECKED_CAST")
            val fieldConfig = TextEntryFieldConfig(
                icon = com.pridetix.geocaching.intro.R.drawable.search,
                contentDescription = contentDescription,
                hint = hint,
                trailingIcon = trailingIcon,
                text = query,
                onValueChanges = onValueChanges as (String) -> Unit,
            )
            TextEntryField(
                fieldConfig,
                null,
                false,
                PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                null,
                null,
                composer,
                0xc00,
                0x36,
            )
            if (c0_2.m()) {
                c0_2.p()
            }
        }
    }

    /**
     * The whole text is replaced as given, with no trimming or length limit.
     */
    private fun updateText(query: MutableState<String>, it: String) {
        query.value = it
    }
}
