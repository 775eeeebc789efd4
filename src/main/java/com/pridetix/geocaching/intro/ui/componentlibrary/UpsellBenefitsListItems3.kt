/*
 * Looks up the pair at an index and returns itemContent's result for it; an index outside items
 * throws.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

class UpsellBenefitsListItems3(
    val itemContent: (content: Pair<Int, Int>) -> Any?, val items: List<Pair<Int, Int>>
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = itemContent(items[index])
}
