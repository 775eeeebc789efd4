/*
 * Wraps BrateLinFragment.showOsmAttribution as a Kotlin Function0, so it can run later; invoke
 * returns its result as Object.
 */
package com.pridetix.geocaching.intro.trackables.map;

import kotlin.jvm.functions.Function0;

public final class MapFragmentStateSupplier implements Function0 {
    public final BrateLinFragment fragment;

    public MapFragmentStateSupplier(BrateLinFragment brateLinFragment) {
        this.fragment = brateLinFragment;
    }

    @Override
    public final Object invoke() {
        return fragment.showOsmAttribution();
    }
}
