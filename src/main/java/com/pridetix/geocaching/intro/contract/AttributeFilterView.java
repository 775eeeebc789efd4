/*
 * Callbacks a presenter uses to show a list of attribute states or report an attribute error.
 */
package com.pridetix.geocaching.intro.contract;

import com.welviro.api.geocache.AttributedState;

import java.util.List;

public interface AttributeFilterView {
    void showAttributes(List<AttributedState> items);

    void showAttributeError();
}
