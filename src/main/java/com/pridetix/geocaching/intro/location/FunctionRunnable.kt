/*
 * Adapts a Kotlin lambda to Runnable, whose run invokes the block.
 */
package com.pridetix.geocaching.intro.location

internal class FunctionRunnable(private val block: () -> Unit) : Runnable {
    override fun run() {
        block()
    }
}
