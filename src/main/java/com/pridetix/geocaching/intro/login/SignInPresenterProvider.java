/*
 * Builds a SignInPresenter through the given PresenterFactory's createPresenter using the push
 * registration manager, geocache collection provider and user profile, then passes it with a
 * null-return message to dagger.a.g_2.c and returns it.
 */
package com.pridetix.geocaching.intro.login;

import com.pridetix.geocaching.intro.model.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;

public final class SignInPresenterProvider implements g.a.a {
  public static SignInPresenter providePresenter(SignInComponent.PresenterFactory factory, PushRegistrationManager pushRegistrationManager, GeocacheCollectionProvider geocacheCollectionProvider, UserProfile profile)  {
    SignInPresenter binding = factory.createPresenter(pushRegistrationManager, geocacheCollectionProvider, profile);
    dagger.a.g_2.c(binding, "Cannot return null from a non-@Nullable @Provides method");
    return binding;
  }
}
