/*
 * Gets a LoginPresenter2 from the injector's presenter factory, using push registration and the
 * user profile, and returns it through f_2.d.
 */
package com.pridetix.geocaching.intro.login;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;

import v5.f_2;

public final class LoginPresenterFactory implements z6.a_2 {

    public static LoginPresenter2 providePresenter(LoginInjector.PresenterFactory presenterFactory, PushRegistrationManager pushRegistrationManager, UserProfile userProfile) {
        return f_2.d(presenterFactory.createPresenter(pushRegistrationManager, userProfile));
    }
}
