/*
 * Produces username recovery presenters. Each get reads the account service provider and has the
 * module wrap it in a new presenter. It throws NullPointerException with the given message on a
 * null result.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.legacy.account.AccountRequest;
import com.welviro.api.legacy.account.AccountResponse;
import com.welviro.api.legacy.account.AccountService;
import com.pridetix.geocaching.intro.contract.AsyncPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RecoverUsernameServiceFactory implements Factory<AsyncPresenter<? super AccountRequest.RecoverUsernameRequest, AccountResponse.RecoverUsernameResponse>> {
    /**
     * The factory must live in the module's package, since providePresenter is package-private.
     */
    private final RecoverUsernameComponent.RecoverUsernameModule module;
    private final Provider<AccountService> service;

    public RecoverUsernameServiceFactory(RecoverUsernameComponent.RecoverUsernameModule module, Provider<AccountService> service) {
        this.module = module;
        this.service = service;
    }

    public static Factory<AsyncPresenter<? super AccountRequest.RecoverUsernameRequest, AccountResponse.RecoverUsernameResponse>> create(RecoverUsernameComponent.RecoverUsernameModule module, Provider<AccountService> service) {
        return new RecoverUsernameServiceFactory(module, service);
    }

    @Override
    public AsyncPresenter<? super AccountRequest.RecoverUsernameRequest, AccountResponse.RecoverUsernameResponse> get() {
        // The provider is read on every call and the presenter is built with new, so each get
        // returns a separate presenter. A provider that throws aborts the call before the module
        // runs.
        AsyncPresenter<? super AccountRequest.RecoverUsernameRequest, AccountResponse.RecoverUsernameResponse> result = module.providePresenter(service.get());
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
