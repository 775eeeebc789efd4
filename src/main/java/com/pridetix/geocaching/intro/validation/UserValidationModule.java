/*
 * Supplies the presenter for UserValidationActivity by asking PresenterFactory for a
 * UserValidationPresenter2 built from the service, profile and consumer key.
 */
package com.pridetix.geocaching.intro.validation;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.model.UserProfile;

/**
 * Provides the presenter associated with {@link UserValidationActivity}.
 */
public final class UserValidationModule implements z6.a_2 {

    public static UserValidationPresenter providePresenter(
            UserValidationComponent.PresenterFactory factory,
            GeocacheService geocacheService,
            UserProfile userProfile,
            String consumerKey) {
        // The factory's result goes through v5.f_2.d before it is returned.
        return v5.f_2.d(factory.createPresenter(geocacheService, userProfile, consumerKey));
    }
}
