/*
 * Declares injection into the password, username and resend-email recovery fragments, and a module
 * with three provider methods, one per CredentialRequest kind: Email, Password and Username. Each
 * method builds a new RecoverCredentialsPresenterImpl, so each type argument gets its own
 * presenter instance rather than one shared object.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.recovery.CredentialRequest;
import com.pridetix.geocaching.intro.recovery.RecoverCredentialsPresenter;
import com.pridetix.geocaching.intro.recovery.RecoverCredentialsPresenterImpl;
import com.pridetix.geocaching.intro.recovery.RecoverPasswordFragment;
import com.pridetix.geocaching.intro.recovery.RecoverUsernameFragment;
import com.pridetix.geocaching.intro.recovery.ResendEmailFragment;

public interface ListenerComponent {
    void inject(RecoverPasswordFragment fragment);

    void inject(RecoverUsernameFragment fragment);

    void inject(ResendEmailFragment fragment);

    public class ListenerModule {
        public RecoverCredentialsPresenter<CredentialRequest.Email> provideFirstSubject() {
            // The type argument is inferred from the return type, here Email.
            return new RecoverCredentialsPresenterImpl<>();
        }

        public RecoverCredentialsPresenter<CredentialRequest.Password> provideSecondSubject() {
            return new RecoverCredentialsPresenterImpl<>();
        }

        public RecoverCredentialsPresenter<CredentialRequest.Username> provideThirdSubject() {
            return new RecoverCredentialsPresenterImpl<>();
        }
    }
}
