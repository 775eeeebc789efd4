package com.pridetix.geocaching.intro.ui.componentlibrary

// Looks up the item at the index, but every item gets a null value.
class NullKeyFunction(private val items: List<Pair<String, Boolean>>) : (Int) -> Any? {
	override fun invoke(index: Int): Any? {
		// An out-of-range index still throws here before null is returned.
		items[index]
		return null
	}
}
