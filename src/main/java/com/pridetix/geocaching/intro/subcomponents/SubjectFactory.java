/*
 * Supplies the Email-typed RecoverCredentialsPresenter by calling
 * ListenerModule.provideFirstSubject, which needs no injected inputs. It throws
 * NullPointerException if that returns null.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.recovery.CredentialRequest;
import com.pridetix.geocaching.intro.recovery.RecoverCredentialsPresenter;

import dagger.internal.Factory;

public final class SubjectFactory implements Factory<RecoverCredentialsPresenter<CredentialRequest.Email>> {
    private final ListenerComponent.ListenerModule module;

    public SubjectFactory(ListenerComponent.ListenerModule listenerModule) {
        this.module = listenerModule;
    }

    public static Factory<RecoverCredentialsPresenter<CredentialRequest.Email>> create(ListenerComponent.ListenerModule listenerModule) {
        return new SubjectFactory(listenerModule);
    }

    @Override
    public RecoverCredentialsPresenter<CredentialRequest.Email> get() {
        // Only the Email provider method is used here; this factory does not serve the Password
        // and Username presenters from provideSecondSubject and provideThirdSubject. Each get()
        // yields a new RecoverCredentialsPresenterImpl.
        RecoverCredentialsPresenter<CredentialRequest.Email> firstSubject = this.module.provideFirstSubject();
        if (firstSubject != null) {
            return firstSubject;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
