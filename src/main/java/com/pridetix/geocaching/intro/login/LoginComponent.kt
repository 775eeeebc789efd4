/*
 * Gives a LoginFragment its dependencies and builds the login presenter from push registration,
 * geocache provider and user profile.
 */
package com.pridetix.geocaching.intro.login

import com.pridetix.geocaching.intro.model.GeocacheCollectionProvider
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.push.PushRegistrationManager

interface LoginComponent {
    fun inject(loginFragment: LoginFragment)

    class PresenterFactory {
        fun createPresenter(
            pushRegistrationManager: PushRegistrationManager,
            geocacheProvider: GeocacheCollectionProvider,
            user: UserProfile
        ): LoginPresenterBase {
            // Callers see only LoginPresenterBase, so they use the abstract login actions rather
            // than LoginPresenter itself.
            return LoginPresenter(pushRegistrationManager, geocacheProvider, user)
        }
    }
}
