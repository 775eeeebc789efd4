/*
 * Produces RecoverPasswordViewModel objects around one ProfileApi: create stores the h_2 that
 * holds it, and get reads a ProfileApi from that h_2 and hands it to newInstance, which constructs
 * the view model.
 */
package com.pridetix.geocaching.intro.recovery;

import bg.d_2;
import bg.h_2;

import com.pridetix.geocaching.intro.network.api.profile.ProfileApi;

public final class RecoverPasswordViewModel_Factory implements d_2<RecoverPasswordViewModel> {
    private final h_2<ProfileApi> profileApiProvider;

    private RecoverPasswordViewModel_Factory(h_2<ProfileApi> profileApiProvider2) {
        this.profileApiProvider = profileApiProvider2;
    }

    @Override
    public RecoverPasswordViewModel get() {
        return newInstance(this.profileApiProvider.get());
    }

    public static RecoverPasswordViewModel_Factory create(h_2<ProfileApi> profileApiProvider2) {
        return new RecoverPasswordViewModel_Factory(profileApiProvider2);
    }

    public static RecoverPasswordViewModel newInstance(ProfileApi profileApi) {
        return new RecoverPasswordViewModel(profileApi);
    }
}
