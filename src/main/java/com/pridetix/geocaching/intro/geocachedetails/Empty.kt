/*
 * A map state with no extra data, created only within this module.
 */
package com.pridetix.geocaching.intro.geocachedetails

class Empty : MapState {

    internal constructor() : super(null) {

    }
}
