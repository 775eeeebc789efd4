/*
 * Turns a list and a transform into a lookup by index; an out-of-range index throws.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

class IndexedItemMapper<T, R>(
	private val transform: (T) -> R,
	private val items: List<T>
) : (Int) -> R {
	fun mapItem(index: Int): R = transform(items[index])

	override fun invoke(index: Int) = mapItem(index)
}
