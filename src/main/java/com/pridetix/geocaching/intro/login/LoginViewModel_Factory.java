/*
 * Creates LoginViewModel instances from six injected sources. create stores them through the
 * private constructor. get reads one value from each on every call and hands them to newInstance,
 * which calls the view model constructor in the same argument order. newInstance also works on its
 * own with ready values.
 */
package com.pridetix.geocaching.intro.login;

import androidx.credentials.CredentialManager;

import bg.d_2;
import bg.h_2;

import app.push.PushRegistrationManager;

import com.pridetix.geocaching.intro.login.authenticator.LoginHelper;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi;
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper;

public final class LoginViewModel_Factory implements d_2<LoginViewModel> {
  private final h_2<ProfileApi> profileApiProvider;

  private final h_2<CurrentUser> userProvider;

  private final h_2<PushRegistrationManager> pushRegistrationManagerProvider;

  private final h_2<CredentialManager> credentialManagerProvider;

  private final h_2<LoginHelper> loginHelperProvider;

  private final h_2<UsercentricsHelper> usercentricsHelperProvider;

  /**
   * Private, so create is the only way in; the arguments are kept as given, with no null checks.
   */
  private LoginViewModel_Factory(h_2<ProfileApi> profileApiProvider,
      h_2<CurrentUser> userProvider,
      h_2<PushRegistrationManager> pushRegistrationManagerProvider,
      h_2<CredentialManager> credentialManagerProvider,
      h_2<LoginHelper> loginHelperProvider,
      h_2<UsercentricsHelper> usercentricsHelperProvider) {
    this.profileApiProvider = profileApiProvider;
    this.userProvider = userProvider;
    this.pushRegistrationManagerProvider = pushRegistrationManagerProvider;
    this.credentialManagerProvider = credentialManagerProvider;
    this.loginHelperProvider = loginHelperProvider;
    this.usercentricsHelperProvider = usercentricsHelperProvider;
  }

  @Override
  public LoginViewModel get() {
    // Builds a new view model on every call. The six get calls run left to right, because Java
    // evaluates arguments in order.
    return newInstance(profileApiProvider.get(), userProvider.get(), pushRegistrationManagerProvider.get(), credentialManagerProvider.get(), loginHelperProvider.get(), usercentricsHelperProvider.get());
  }

  public static LoginViewModel_Factory create(h_2<ProfileApi> profileApiProvider,
      h_2<CurrentUser> userProvider,
      h_2<PushRegistrationManager> pushRegistrationManagerProvider,
      h_2<CredentialManager> credentialManagerProvider,
      h_2<LoginHelper> loginHelperProvider,
      h_2<UsercentricsHelper> usercentricsHelperProvider) {
    // Arguments are passed in the same order as the constructor's parameters.
    return new LoginViewModel_Factory(profileApiProvider, userProvider, pushRegistrationManagerProvider, credentialManagerProvider, loginHelperProvider, usercentricsHelperProvider);
  }

  public static LoginViewModel newInstance(ProfileApi profileApi, CurrentUser user,
      PushRegistrationManager pushRegistrationManager, CredentialManager credentialManager,
      LoginHelper loginHelper, UsercentricsHelper usercentricsHelper) {
    // No caching here, so every call returns a distinct LoginViewModel.
    return new LoginViewModel(profileApi, user, pushRegistrationManager, credentialManager, loginHelper, usercentricsHelper);
  }
}
