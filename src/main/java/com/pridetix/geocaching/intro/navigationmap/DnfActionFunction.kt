/*
 * Adapts handleDnfActionOf into a function value bound to one NavigationMapActivity2 receiver.
 */
package com.pridetix.geocaching.intro.navigationmap

internal class DnfActionFunction(val receiver: NavigationMapActivity2): (DNFBottomSheetAction) -> Unit {
    override fun invoke(action: DNFBottomSheetAction) {
        handleDnfActionOf(receiver, action)
    }
}
