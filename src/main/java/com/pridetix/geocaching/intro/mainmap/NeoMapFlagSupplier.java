/*
 * No-argument supplier that calls NeoMapFragment.onOsmAttributionClicked when invoked and returns
 * whatever that method returns.
 */
package com.pridetix.geocaching.intro.mainmap;

public final class NeoMapFlagSupplier implements kotlin.jvm.b.a {
    public final NeoMapFragment fragment;

    public NeoMapFlagSupplier(NeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment.onOsmAttributionClicked();
    }
}
