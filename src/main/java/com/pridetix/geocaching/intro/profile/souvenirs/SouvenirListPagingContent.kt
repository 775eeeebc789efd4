/*
 * Wraps a composable lambda so it can be drawn as a lazy list item; rendering just invokes it
 * unchanged.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class SouvenirListPagingContent(
    private val content: @Composable () -> Unit
) {
    @Composable
    fun renderPagingContent(scope: LazyItemScope) {
        content()
    }
}
