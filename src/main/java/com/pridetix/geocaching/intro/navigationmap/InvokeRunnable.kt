/*
 * Wraps a Kotlin lambda as a Runnable; run invokes it and discards its result.
 */
package com.pridetix.geocaching.intro.navigationmap

/* package */class InvokeRunnable(private val action: () -> Any) : Runnable {
	override fun run() {
		action()
	}
}
