/*
 * Fills a fragment's presenter field from a provider. create only wraps the provider.
 * injectMembers asks the provider for a presenter and assigns it, or throws NullPointerException
 * when given a null fragment.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class TrackableInventoryFragmentInjector implements MembersInjector<TrackableInventoryFragment> {
    private final Provider<TrackableInventoryPresenter> presenterProvider;

    public TrackableInventoryFragmentInjector(Provider<TrackableInventoryPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<TrackableInventoryFragment> create(Provider<TrackableInventoryPresenter> presenterProvider) {
        return new TrackableInventoryFragmentInjector(presenterProvider);
    }

    @Override
    public void injectMembers(TrackableInventoryFragment trackableInventoryFragment) {
        if (trackableInventoryFragment != null) {
            // Assigns the field directly, so the presenter field must stay visible to this
            // package.
            trackableInventoryFragment.presenter = this.presenterProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}
