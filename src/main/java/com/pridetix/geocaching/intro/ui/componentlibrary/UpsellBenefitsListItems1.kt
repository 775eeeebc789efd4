/*
 * A function object that ignores its argument and always returns null.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

object UpsellBenefitsListItems1 : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?) = null
}
