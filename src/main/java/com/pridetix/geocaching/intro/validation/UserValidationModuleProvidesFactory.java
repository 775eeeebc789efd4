/*
 * Static provider that asks the module's DefaultProvider for a ValidationPresenter built from the
 * geocache service, current user profile and consumer key, and fails instead of passing on a null
 * result.
 */
package com.pridetix.geocaching.intro.validation;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.model.UserProfile;

import dagger.internal.Preconditions;

public final class UserValidationModuleProvidesFactory
        implements g.a.a {

    public static ValidationPresenter provideValidationPresenter(UserValidationModule.DefaultProvider instance,
                                                                 GeocacheService service,
                                                                 UserProfile currentUser,
                                                                 String consumerKey) {
        // checkNotNull throws NullPointerException with this message when the module returns null.
        return (ValidationPresenter) Preconditions.checkNotNull(
                instance.provideValidationPresenter(service, currentUser, consumerKey),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
