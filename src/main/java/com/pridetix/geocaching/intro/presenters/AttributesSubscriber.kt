/*
 * Sends a loaded geocache to the attributes view: an empty attribute list triggers
 * onAttributesLoaded, and any other list is shown.
 */
package com.pridetix.geocaching.intro.presenters

import com.pridetix.geocaching.intro.mvp.AttributesView
import com.pridetix.geocaching.intro.types.LegacyGeocache
import rx.functions.Action1

internal class AttributesSubscriber(private val view: AttributesView)
        : Action1<LegacyGeocache> {

    override fun call(geocache: LegacyGeocache) {
        if (geocache.attributes.isEmpty()) {
            view.onAttributesLoaded()
        } else {
            view.showAttributes(geocache.attributes)
        }
    }
}
