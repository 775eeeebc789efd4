/*
 * No-argument supplier that calls NeoMapFragment.onTilerAttributionClicked when invoked and
 * returns its result to the caller.
 */
package com.pridetix.geocaching.intro.mainmap;

public final class NeoMapStateSupplier implements kotlin.jvm.b.a {
    public final NeoMapFragment fragment;

    public NeoMapStateSupplier(NeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment.onTilerAttributionClicked();
    }
}
