/*
 * Stateless data for the initial loading item; the private constructor leaves INSTANCE as its only
 * value.
 */
package com.pridetix.geocaching.intro.geocachedetails.items;

import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsCallbacks;

public final class InitialLoadingData implements GeocacheDetailsCallbacks {
    public static final InitialLoadingData INSTANCE = new InitialLoadingData();

    private InitialLoadingData() {
    }
}
