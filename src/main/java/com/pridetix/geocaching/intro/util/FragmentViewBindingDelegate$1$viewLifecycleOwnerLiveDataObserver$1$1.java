/*
 * Lifecycle observer whose B callback clears the binding by passing two nulls to
 * BindingAccessors.setBinding.
 */
package com.pridetix.geocaching.intro.util;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class FragmentViewBindingDelegate$1$viewLifecycleOwnerLiveDataObserver$1$1 implements DefaultLifecycleObserver {

    @Override
    public void B(LifecycleOwner owner) {
        BindingAccessors.setBinding(null, null);
    }
}
