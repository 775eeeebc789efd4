/*
 * Dagger members injector that fills ResendEmailBannerController's package-private fields from
 * three providers. create wraps the constructor, and injectMembers asks each provider for a value
 * on every call, so the provider's scope decides whether instances are shared.
 */
package com.pridetix.geocaching.intro.util;

import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.network.GeocacheApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResendEmailBannerController_MembersInjector
        implements MembersInjector<ResendEmailBannerController> {
    private final Provider<UserProfile> userProvider;
    private final Provider<g.f.a.b> eventBusProvider;
    private final Provider<GeocacheApi> apiProvider;

    public ResendEmailBannerController_MembersInjector(
            Provider<UserProfile> userProvider,
            Provider<g.f.a.b> eventBusProvider,
            Provider<GeocacheApi> apiProvider) {
        this.userProvider = userProvider;
        this.eventBusProvider = eventBusProvider;
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<ResendEmailBannerController> create(
            Provider<UserProfile> userProvider,
            Provider<g.f.a.b> eventBusProvider,
            Provider<GeocacheApi> apiProvider) {
        return new ResendEmailBannerController_MembersInjector(
                userProvider, eventBusProvider, apiProvider);
    }

    @Override
    public void injectMembers(ResendEmailBannerController instance) {
        // Fails fast with a clear message before any field is written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assigns the fields in a fixed order; the GeocacheApi provider feeds the field named
        // settings.
        instance.user = userProvider.get();
        instance.eventBus = eventBusProvider.get();
        instance.settings = apiProvider.get();
    }
}
