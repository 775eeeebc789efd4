/*
 * Renders an Int as decimal text, so 42 becomes "42".
 */
package com.welviro.ktor.geocaches

internal object SearchNumberLambda : Function1<Int, CharSequence> {
    override fun invoke(i: Int) = i.toString()
}
