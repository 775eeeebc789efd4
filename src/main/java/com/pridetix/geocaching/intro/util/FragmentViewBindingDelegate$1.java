/*
 * Lifecycle observer with callbacks e and B; each runs throw null, which raises a
 * NullPointerException.
 */
package com.pridetix.geocaching.intro.util;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class FragmentViewBindingDelegate$1 implements DefaultLifecycleObserver {

    @Override
    public void e(LifecycleOwner owner) {
        throw null;
    }

    @Override
    public void B(LifecycleOwner owner) {
        throw null;
    }
}
