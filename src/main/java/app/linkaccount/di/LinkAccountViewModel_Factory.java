/*
 * Builds a LinkAccountViewModel from five providers. The static create method stores the providers
 * in a new factory. Each get call then asks every provider for a value and passes the results to
 * newInstance, which calls the view model constructor. newInstance can also be called directly
 * with ready objects, bypassing the providers. Because the constructor is private, factories come
 * only from create.
 */
package app.linkaccount.di;

import inject.Factory;
import inject.Provider;

import app.push.PushRegistrationManager;

import com.pridetix.geocaching.intro.activities.linkaccount.LinkAccountViewModel;
import com.pridetix.geocaching.intro.login.authenticator.LoginHelper;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.network.api.oauth.OAuthApi;
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper;

public final class LinkAccountViewModel_Factory implements Factory<LinkAccountViewModel> {
    /**
     * Providers are kept instead of values, so each dependency is resolved when get runs rather
     * than when the factory is built.
     */
    private final Provider<CurrentUser> userRepoProvider;

    private final Provider<PushRegistrationManager> sessionProvider;

    private final Provider<OAuthApi> oauthApiProvider;

    private final Provider<LoginHelper> loginHelperProvider;

    private final Provider<UsercentricsHelper> usercentricsHelperProvider;

    private LinkAccountViewModel_Factory(Provider<CurrentUser> userRepoProvider,
                                         Provider<PushRegistrationManager> sessionProvider,
                                         Provider<OAuthApi> oauthApiProvider,
                                         Provider<LoginHelper> loginHelperProvider,
                                         Provider<UsercentricsHelper> usercentricsHelperProvider) {
        this.userRepoProvider = userRepoProvider;
        this.sessionProvider = sessionProvider;
        this.oauthApiProvider = oauthApiProvider;
        this.loginHelperProvider = loginHelperProvider;
        this.usercentricsHelperProvider = usercentricsHelperProvider;
    }

    @Override
    public LinkAccountViewModel get() {
        // Each call constructs a new view model and nothing is cached here, so two get calls
        // produce two distinct instances.
        return newInstance(userRepoProvider.get(), sessionProvider.get(), oauthApiProvider.get(), loginHelperProvider.get(), usercentricsHelperProvider.get());
    }

    public static LinkAccountViewModel_Factory create(Provider<CurrentUser> userRepoProvider,
                                                      Provider<PushRegistrationManager> sessionProvider,
                                                      Provider<OAuthApi> oauthApiProvider,
                                                      Provider<LoginHelper> loginHelperProvider,
                                                      Provider<UsercentricsHelper> usercentricsHelperProvider) {
        return new LinkAccountViewModel_Factory(userRepoProvider, sessionProvider, oauthApiProvider, loginHelperProvider, usercentricsHelperProvider);
    }

    /**
     * The constructor is called with no checks, so null arguments reach the view model unchanged.
     */
    public static LinkAccountViewModel newInstance(CurrentUser userRepo, PushRegistrationManager session,
                                                   OAuthApi oauthApi, LoginHelper loginHelper, UsercentricsHelper usercentricsHelper) {
        return new LinkAccountViewModel(userRepo, session, oauthApi, loginHelper, usercentricsHelper);
    }
}
