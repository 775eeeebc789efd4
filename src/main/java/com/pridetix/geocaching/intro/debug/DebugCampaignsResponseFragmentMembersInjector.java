/*
 * Sets the presenter field on a DebugCampaignsResponseFragment from a Provider and rejects a null
 * fragment with a NullPointerException.
 */
package com.pridetix.geocaching.intro.debug;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DebugCampaignsResponseFragmentMembersInjector implements MembersInjector<DebugCampaignsResponseFragment> {
    private final Provider<DebugCampaignsResponsePresenter> presenterProvider;

    public DebugCampaignsResponseFragmentMembersInjector(Provider<DebugCampaignsResponsePresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers( DebugCampaignsResponseFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked again on each injection; when it is
            // DebugCampaignsPresenterFactory, each fragment gets its own new presenter.
            instance.presenter = this.presenterProvider.get();
        }
    }

    public static MembersInjector<DebugCampaignsResponseFragment> create(Provider<DebugCampaignsResponsePresenter> presenterProvider) {
        return new DebugCampaignsResponseFragmentMembersInjector(presenterProvider);
    }
}
