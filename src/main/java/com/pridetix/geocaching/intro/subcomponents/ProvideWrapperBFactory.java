/*
 * Supplies a recover-credentials presenter typed for username requests. It calls
 * provideThirdSubject on the held module on every get and throws NullPointerException with the
 * given message when that call returns null.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.recovery.CredentialRequest;
import com.pridetix.geocaching.intro.recovery.RecoverCredentialsPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideWrapperBFactory implements Factory<RecoverCredentialsPresenter<CredentialRequest.Username>> {
    private final ListenerComponent.ListenerModule moduleProvider;

    public ProvideWrapperBFactory(ListenerComponent.ListenerModule moduleProvider) {
        this.moduleProvider = moduleProvider;
    }

    public static Factory<RecoverCredentialsPresenter<CredentialRequest.Username>> create(ListenerComponent.ListenerModule moduleProvider) {
        return new ProvideWrapperBFactory(moduleProvider);
    }

    @Override
    public RecoverCredentialsPresenter<CredentialRequest.Username> get() {
        // Nothing is cached here, so whether repeated calls share one presenter depends entirely
        // on provideThirdSubject.
        RecoverCredentialsPresenter<CredentialRequest.Username> result = moduleProvider.provideThirdSubject();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
