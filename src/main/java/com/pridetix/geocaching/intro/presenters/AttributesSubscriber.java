/*
 * Shows a loaded geocache's attributes on the view given at construction, or an attribute error
 * when the geocache has none.
 */
package com.pridetix.geocaching.intro.presenters;

import com.welviro.api.geocache.AttributedState;
import com.pridetix.geocaching.intro.mvp.GeocacheAttributesMvp;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

import java.util.List;

import rx.functions.Action1;

final class AttributesSubscriber<T> implements Action1<LegacyGeocache> {
    final GeocacheAttributesMvp.View view;

    @Override public final void call(LegacyGeocache it) {
        // An empty attribute list counts as a failure, so the view receives showAttributeError and
        // is never handed an empty list.
        if (it.attributes.isEmpty()) {
            view.showAttributeError();
        } else {
            GeocacheAttributesMvp.View attributeView = view;
            List<AttributedState> attributes = it.attributes;
            attributeView.showAttributes(attributes);
        }
    }

    AttributesSubscriber(GeocacheAttributesMvp.View view) {
        this.view = view;
    }
}
