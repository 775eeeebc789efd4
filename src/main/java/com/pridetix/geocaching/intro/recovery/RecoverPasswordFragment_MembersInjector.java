/*
 * Dagger members injector that sets RecoverPasswordFragment's presenter field from a provider. The
 * fragment's getPresenter throws if that field was never set.
 */
package com.pridetix.geocaching.intro.recovery;

public final class RecoverPasswordFragment_MembersInjector implements dagger.a<RecoverPasswordFragment> {
    private final j.a.a<RecoverCredentialsPresenter<CredentialRequest.Password>> presenterProvider;

    public RecoverPasswordFragment_MembersInjector(j.a.a<RecoverCredentialsPresenter<CredentialRequest.Password>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static dagger.a<RecoverPasswordFragment> create(j.a.a<RecoverCredentialsPresenter<CredentialRequest.Password>> presenterProvider) {
        return new RecoverPasswordFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void a(RecoverPasswordFragment instance) {
        // A null fragment is rejected with a NullPointerException before the provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each call asks the provider again, so a second injection replaces the stored
            // presenter with whatever the provider returns then.
            instance.presenter = presenterProvider.get();
        }
    }
}
