/*
 * Supplies a WaypointEditPresenter by fetching a UserProfile from its provider and passing it to
 * DeepLinkModule.provideDeepLinkHandler. It throws NullPointerException if the module returns
 * null.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.contract.WaypointEditPresenter;
import com.pridetix.geocaching.intro.fetch.UserProfile;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeepLinkUserFactory implements Factory<WaypointEditPresenter> {
    private final DeepLinkComponent.DeepLinkModule module;
    private final Provider<UserProfile> user;

    public DeepLinkUserFactory(DeepLinkComponent.DeepLinkModule deepLinkModule, Provider<UserProfile> user) {
        this.module = deepLinkModule;
        this.user = user;
    }

    public static Factory<WaypointEditPresenter> create(DeepLinkComponent.DeepLinkModule deepLinkModule, Provider<UserProfile> user) {
        return new DeepLinkUserFactory(deepLinkModule, user);
    }

    @Override
    public WaypointEditPresenter get() {
        // The UserProfile is requested anew on every get(). The module builds a new
        // DeepLinkPresenter per call, so two get() calls yield two presenters, whether or not they
        // receive the same user.
        WaypointEditPresenter deepLinkHandler = this.module.provideDeepLinkHandler(this.user.get());
        if (deepLinkHandler != null) {
            return deepLinkHandler;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
