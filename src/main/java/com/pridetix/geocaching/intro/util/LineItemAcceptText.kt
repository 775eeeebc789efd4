/*
 * Holds one shared callback that takes a String and ignores it. The private constructor makes
 * instance its only object.
 */
package com.pridetix.geocaching.intro.util

internal class LineItemAcceptText private constructor(): (String) -> Unit {
    fun acceptText(text: String) {}
    override fun invoke(text: String) = acceptText(text)
    companion object {
        val instance = LineItemAcceptText()
    }
}
