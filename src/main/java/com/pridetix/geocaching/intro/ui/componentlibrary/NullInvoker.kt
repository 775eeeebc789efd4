package com.pridetix.geocaching.intro.ui.componentlibrary

// Yields null for any item.
object NullInvoker : (Any?) -> Nothing? {
	/**
	 * Accepts any argument, null included, without reading it.
	 */
	override fun invoke(item: Any?): Nothing? = null
}
