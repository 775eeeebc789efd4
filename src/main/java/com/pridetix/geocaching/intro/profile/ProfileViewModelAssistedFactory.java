/*
 * Adapts ProfileViewModelProvider to ProfileViewModel.Factory: create(args) forwards to the
 * provider's get, and the static create wraps a new adapter with e_2.a into an h_2.
 */
package com.pridetix.geocaching.intro.profile;

import bg.e_2;
import bg.h_2;

public final class ProfileViewModelAssistedFactory implements ProfileViewModel.Factory {
    private final ProfileViewModelProvider factory;

    ProfileViewModelAssistedFactory(ProfileViewModelProvider factory2) {
        this.factory = factory2;
    }

    public static h_2<ProfileViewModel.Factory> create(ProfileViewModelProvider factory2) {
        return e_2.a(new ProfileViewModelAssistedFactory(factory2));
    }

    @Override
    public ProfileViewModel create(ProfileViewModelArgs args) {
        return this.factory.get(args);
    }
}
