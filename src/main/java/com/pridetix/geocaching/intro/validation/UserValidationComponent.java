package com.pridetix.geocaching.intro.validation;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.model.UserProfile;

public interface UserValidationComponent {

    /**
     * Factory object to create {@link UserValidationPresenter} instances.
     */
    class PresenterFactory {
        /**
         * Returns a new {@link UserValidationPresenter2}.
         */
        public UserValidationPresenter createPresenter(GeocacheService geocacheService, UserProfile userProfile, String consumerKey) {
            // Every call builds a new UserValidationPresenter2, so callers never share a
            // presenter; the declared return type hides the concrete class.
            return new UserValidationPresenter2(
                    geocacheService,
                    userProfile,
                    consumerKey);
        }
    }

    /**
     * Injects into the given {@link UserValidationActivity} instance.
     */
    void inject(UserValidationActivity userValidationActivity);
}
