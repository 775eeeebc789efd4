/*
 * Sets a LoginFragment's presenter field to the given presenter.
 */
package com.pridetix.geocaching.intro.login;

public final class LoginFragmentInjector {

    public static void injectPresenter(LoginFragment instance, LoginPresenter2 presenter) {
        instance.presenter = presenter;
    }
}
