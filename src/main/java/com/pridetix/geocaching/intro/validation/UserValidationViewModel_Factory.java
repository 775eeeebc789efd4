/*
 * Builds UserValidationViewModel instances from two h_2 providers, one for GeocacheApi and one for
 * the user token String. create only stores the providers. Each get call reads both providers
 * afresh and hands the values to newInstance, which calls the view model constructor.
 */
package com.pridetix.geocaching.intro.validation;

import bg.h_2;

import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi;

public final class UserValidationViewModel_Factory implements bg.d_2<UserValidationViewModel> {
    private final h_2<GeocacheApi> geocacheApiProvider;
    private final h_2<String> userTokenProvider;

    private UserValidationViewModel_Factory(h_2<GeocacheApi> geocacheApiProvider, h_2<String> userTokenProvider) {
        this.geocacheApiProvider = geocacheApiProvider;
        this.userTokenProvider = userTokenProvider;
    }

    public static UserValidationViewModel_Factory create(h_2<GeocacheApi> geocacheApiProvider, h_2<String> userTokenProvider) {
        return new UserValidationViewModel_Factory(geocacheApiProvider, userTokenProvider);
    }

    /**
     * Lets a caller that already holds both values build the view model without a factory
     * instance.
     */
    public static UserValidationViewModel newInstance(GeocacheApi geocacheApi, String userToken) {
        return new UserValidationViewModel(geocacheApi, userToken);
    }

    @Override
    public UserValidationViewModel get() {
        return newInstance(this.geocacheApiProvider.get(), this.userTokenProvider.get());
    }
}
