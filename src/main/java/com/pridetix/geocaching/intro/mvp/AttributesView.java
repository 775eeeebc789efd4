/*
 * Lets a presenter hand a list of attribute states to a view and signal that loading finished.
 */
package com.pridetix.geocaching.intro.mvp;

import com.welviro.api.geocache.AttributedState;

import java.util.List;

public interface AttributesView {
    void onAttributesLoaded();

    void showAttributes(List<AttributedState> attributedStates);
}
