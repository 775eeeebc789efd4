/*
 * Produces password recovery presenters. Each get reads the account service provider and has the
 * stateless module wrap it in a new presenter. It throws NullPointerException with the given
 * message if the result is null.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.legacy.account.AccountRequest;
import com.welviro.api.legacy.account.AccountResponse;
import com.welviro.api.legacy.account.AccountService;
import com.pridetix.geocaching.intro.contract.AsyncPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the async presenter rather than the service. Its generic type repeats
 * providePresenter's return type, wildcard included, so get returns the module's value without a
 * cast.
 */
public final class RecoverPasswordServiceFactory implements Factory<AsyncPresenter<? super AccountRequest.RecoverPasswordRequest, AccountResponse.SimpleAccountResponse>> {
    private final RecoverPasswordComponent.RecoverPasswordModule module;
    private final Provider<AccountService> service;

    public RecoverPasswordServiceFactory(RecoverPasswordComponent.RecoverPasswordModule module, Provider<AccountService> service) {
        this.module = module;
        this.service = service;
    }

    public static Factory<AsyncPresenter<? super AccountRequest.RecoverPasswordRequest, AccountResponse.SimpleAccountResponse>> create(RecoverPasswordComponent.RecoverPasswordModule module, Provider<AccountService> service) {
        return new RecoverPasswordServiceFactory(module, service);
    }

    @Override
    public AsyncPresenter<? super AccountRequest.RecoverPasswordRequest, AccountResponse.SimpleAccountResponse> get() {
        // A fresh presenter is built per call, because the module uses new.
        AsyncPresenter<? super AccountRequest.RecoverPasswordRequest, AccountResponse.SimpleAccountResponse> result = module.providePresenter(service.get());
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
