/*
 * Reads the pair at an index and always returns null, so every index gets the same null result; an
 * index outside items throws.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

class UpsellComparisonTableItems2(
    val items: List<Pair<String, Boolean>>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
