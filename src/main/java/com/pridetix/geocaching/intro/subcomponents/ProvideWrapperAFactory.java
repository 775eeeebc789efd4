/*
 * Supplies a recover-credentials presenter typed for password requests. It calls
 * provideSecondSubject on the held module each time get runs and throws NullPointerException with
 * the given message if that call returns null.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.recovery.CredentialRequest;
import com.pridetix.geocaching.intro.recovery.RecoverCredentialsPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideWrapperAFactory implements Factory<RecoverCredentialsPresenter<CredentialRequest.Password>> {
    /**
     * Despite the field name, this holds a module instance, not a Provider, and it is called
     * directly on each get.
     */
    private final ListenerComponent.ListenerModule moduleProvider;

    public ProvideWrapperAFactory(ListenerComponent.ListenerModule moduleProvider) {
        this.moduleProvider = moduleProvider;
    }

    public static Factory<RecoverCredentialsPresenter<CredentialRequest.Password>> create(ListenerComponent.ListenerModule moduleProvider) {
        return new ProvideWrapperAFactory(moduleProvider);
    }

    @Override
    public RecoverCredentialsPresenter<CredentialRequest.Password> get() {
        RecoverCredentialsPresenter<CredentialRequest.Password> result = moduleProvider.provideSecondSubject();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
