/*
 * Sets a DiscountFragment's viewModelFactory field from its provider, and throws
 * NullPointerException when given a null fragment.
 */
package com.pridetix.geocaching.intro.premium.discounts;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DiscountFragment_MembersInjector implements MembersInjector<DiscountFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactory;

    public DiscountFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactory) {
        this.viewModelFactory = viewModelFactory;
    }

    public static MembersInjector<DiscountFragment> create(Provider<ViewModelProvider.Factory> viewModelFactory) {
        return new DiscountFragment_MembersInjector(viewModelFactory);
    }

    @Override
    public void injectMembers(DiscountFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is queried on every injection, so each fragment gets whatever the
            // provider supplies at that moment.
            instance.viewModelFactory = this.viewModelFactory.get();
        }
    }
}
