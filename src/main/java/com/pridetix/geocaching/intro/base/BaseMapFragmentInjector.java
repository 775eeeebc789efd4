/*
 * Static helper that gives a map fragment a lazily resolved view-model factory by assigning its
 * field directly.
 */
package com.pridetix.geocaching.intro.base;

import androidx.lifecycle.ViewModelProvider;

import dagger.Lazy;

import com.pridetix.geocaching.intro.location.LocationStateSource;

public final class BaseMapFragmentInjector<VM extends LocationStateSource> {
    public static <VM extends LocationStateSource> void injectViewModelFactory(BaseMapFragInjected<VM> instance,
                                                                                Lazy<ViewModelProvider.Factory> viewModelFactoryLazy) {
        // Only the Lazy wrapper is stored; the factory itself is produced later, when get is
        // called on it.
        instance.viewModelFactoryLazy = viewModelFactoryLazy;
    }
}
