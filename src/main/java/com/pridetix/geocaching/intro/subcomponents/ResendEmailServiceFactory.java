/*
 * Produces email validation resend presenters. Each get reads the account service and user profile
 * providers, in that order, and passes them to the module. It throws NullPointerException with the
 * given message on a null result.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.legacy.account.AccountService;
import com.pridetix.geocaching.intro.contract.AsyncPresenter;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The generic type repeats providePresenter's return type exactly, so get returns the module's
 * value without a cast.
 */
public final class ResendEmailServiceFactory implements Factory<AsyncPresenter<? super String, k.a0>> {
    private final ResendEmailComponent.ResendEmailModule module;
    private final Provider<AccountService> service;
    private final Provider<UserProfile> userProfile;

    public ResendEmailServiceFactory(ResendEmailComponent.ResendEmailModule module, Provider<AccountService> service, Provider<UserProfile> userProfile) {
        this.module = module;
        this.service = service;
        this.userProfile = userProfile;
    }

    public static Factory<AsyncPresenter<? super String, k.a0>> create(ResendEmailComponent.ResendEmailModule module, Provider<AccountService> service, Provider<UserProfile> userProfile) {
        return new ResendEmailServiceFactory(module, service, userProfile);
    }

    @Override
    public AsyncPresenter<? super String, k.a0> get() {
        // A new presenter is built on every call, because the module uses new and caches nothing.
        AsyncPresenter<? super String, k.a0> result = module.providePresenter(service.get(), userProfile.get());
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
