/*
 * Declares injection into the recover password activity and a stateless module that wraps the
 * account service in a new password recovery presenter on each call.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.legacy.account.AccountRequest;
import com.welviro.api.legacy.account.AccountResponse;
import com.welviro.api.legacy.account.AccountService;
import com.pridetix.geocaching.intro.activities.RecoverPasswordActivity;
import com.pridetix.geocaching.intro.contract.AsyncPresenter;
import com.pridetix.geocaching.intro.presenters.RecoverPasswordPresenter;

public interface RecoverPasswordComponent {
    void inject(RecoverPasswordActivity activity);

    public static class RecoverPasswordModule {
        /**
         * The lower-bounded wildcard lets callers submit RecoverPasswordRequest values to the
         * presenter without naming its exact input type.
         */
        public AsyncPresenter<? super AccountRequest.RecoverPasswordRequest, AccountResponse.SimpleAccountResponse> providePresenter(AccountService service) {
            return new RecoverPasswordPresenter(service);
        }
    }
}
