/*
 * Casts its argument to a View and returns NeoMapFragment.onPmoDismissed for it; a non-View
 * argument fails with ClassCastException.
 */
package com.pridetix.geocaching.intro.mainmap;

import android.view.View;

public final class NeoMapViewFunction implements kotlin.jvm.b.l {
    public final NeoMapFragment fragment;

    public NeoMapViewFunction(NeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object j(Object obj) {
        return fragment.onPmoDismissed((View) obj);
    }
}
