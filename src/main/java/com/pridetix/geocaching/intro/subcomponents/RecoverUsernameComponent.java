/*
 * Declares injection into the recover username activity and a stateless module that wraps the
 * account service in a new username recovery presenter on each call.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.legacy.account.AccountRequest;
import com.welviro.api.legacy.account.AccountResponse;
import com.welviro.api.legacy.account.AccountService;
import com.pridetix.geocaching.intro.activities.RecoverUsernameActivity;
import com.pridetix.geocaching.intro.contract.AsyncPresenter;
import com.pridetix.geocaching.intro.presenters.RecoverUsernamePresenter;

public interface RecoverUsernameComponent {
    void inject(RecoverUsernameActivity activity);

    public static class RecoverUsernameModule {
        /**
         * Package-private, so its factory must share this package. The response type is
         * RecoverUsernameResponse, unlike the simple response of the password flow.
         */
        AsyncPresenter<? super AccountRequest.RecoverUsernameRequest, AccountResponse.RecoverUsernameResponse> providePresenter(AccountService service) {
            return new RecoverUsernamePresenter(service);
        }
    }
}
