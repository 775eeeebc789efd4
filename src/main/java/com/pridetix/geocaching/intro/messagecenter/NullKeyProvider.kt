/*
 * A single shared function that ignores its argument and always returns null.
 */
package com.pridetix.geocaching.intro.messagecenter

object NullKeyProvider : Function1<Any?, Nothing?> {

    override fun invoke(index: Any?): Nothing? {
        return null
    }
}
