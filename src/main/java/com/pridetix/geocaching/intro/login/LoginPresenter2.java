/*
 * Sets out the login presenter, bound to a LoginView, with actions to log in, cancel and sign up.
 */
package com.pridetix.geocaching.intro.login;

import com.pridetix.geocaching.intro.network.api.profile.UserLoginRequestBody;
import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class LoginPresenter2 extends BasePresenter<LoginView> {

    public abstract void cancelLogin();

    public abstract void login(UserLoginRequestBody body);

    public abstract void onSignUpClicked();
}
