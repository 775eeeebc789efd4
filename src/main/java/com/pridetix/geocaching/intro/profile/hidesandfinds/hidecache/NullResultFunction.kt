/*
 * A shared one-argument function that ignores its input and always returns null.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

internal object NullResultFunction : Function1<Any?, Void?> {
    override fun invoke(p1: Any?): Void? {
        return null
    }
}
