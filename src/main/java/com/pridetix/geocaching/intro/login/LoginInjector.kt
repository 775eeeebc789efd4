/*
 * Declares how the login fragment gets its dependencies, and provides a factory that builds its
 * presenter.
 */
package com.pridetix.geocaching.intro.login

import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.push.PushRegistrationManager

interface LoginInjector {
    class PresenterFactory {
        /**
         * Returns the concrete LoginPresenter under its LoginPresenter2 base type.
         */
        fun createPresenter(
                pushRegistrationManager: PushRegistrationManager, user: UserProfile): LoginPresenter2 =
                LoginPresenter(pushRegistrationManager, user)
    }

    fun inject(loginFragment: LoginFragment)
}
