/*
 * Gives a carousel item its lazy-list key by passing the index and the item at that index to
 * keyOf.
 */
package com.pridetix.geocaching.intro.profile

class CarouselItemKeyLambda(
    private val keyOf: (index: Int, item: GameboardItem) -> Any,
    private val items: List<GameboardItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return keyOf(index, item)
    }
}
