/*
 * Declares injection into the email validation resend activity and a stateless module. On each
 * call the module builds a new resend presenter from the account service and the user profile.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.legacy.account.AccountService;
import com.pridetix.geocaching.intro.activities.ResendEmailValidationActivity;
import com.pridetix.geocaching.intro.contract.AsyncPresenter;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.presenters.ResendEmailValidationPresenter;

public interface ResendEmailComponent {
    void inject(ResendEmailValidationActivity activity);

    public static class ResendEmailModule {
        /**
         * Package-private. The presenter accepts String input or input of a supertype of String.
         */
        AsyncPresenter<? super String, k.a0> providePresenter(AccountService service,
                                                              UserProfile userProfile) {
            return new ResendEmailValidationPresenter(service, userProfile);
        }
    }
}
