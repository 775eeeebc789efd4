/*
 * Supplies composable content for a lazy list item. It reads the pair at the given index and
 * passes its two numbers to an upsell benefits row, inset 16dp on each side. An index past the end
 * of the list throws.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class PairItemContent(private val items: List<Pair<Int, Int>>) :
	@Composable (scope: LazyItemScope, index: Int) -> Unit {
	@Composable
	override fun invoke(scope: LazyItemScope, index: Int) {
		val pair = items[index]
		Row(modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {
			UpsellBenefitsListRow(pair.first, pair.second)
		}
	}
}
