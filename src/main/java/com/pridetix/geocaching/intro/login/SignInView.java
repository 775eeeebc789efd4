/*
 * The view side of sign-in either receives a LoginState describing a failed login or is asked to
 * finish sign-in with the authentication response and the profile, push and geocache services.
 * DefaultImpls lets callers leave out the last three finishSignIn arguments by filling in their
 * defaults.
 */
package com.pridetix.geocaching.intro.login;

import com.welviro.api.legacy.account.AccountResponse;
import com.pridetix.geocaching.intro.model.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;

/**
 * View that reports login errors and finishes sign-in
 */
public interface SignInView {
    void onLoginError(LoginState failureState);

    void finishSignIn(AccountResponse.AuthenticationResponse authenticationResponse, UserProfile profile, PushRegistrationManager pushRegistrationManager, GeocacheCollectionProvider geocacheCollectionProvider, String methodName, boolean isNewAccount, boolean isLinkingAccount);

    final class DefaultImpls {
        /**
         * Bit 0x10 replaces methodName with "Trailmark", and bits 0x20 and 0x40 force isNewAccount
         * and isLinkingAccount to false; lower bits are ignored. For example, whichOne 0x30 passes
         * "Trailmark", false and the given isLinkingAccount. A non-null object throws instead of
         * forwarding.
         */
        public static void finishSignIn(SignInView signInView, AccountResponse.AuthenticationResponse authenticationResponse, UserProfile profile, PushRegistrationManager pushRegistrationManager, GeocacheCollectionProvider geocacheCollectionProvider, String methodName, boolean isNewAccount, boolean isLinkingAccount, int whichOne, Object object) {
            if (object != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: finishSignIn");
            }
            // bits of whichOne mark the arguments that take their default values
            signInView.finishSignIn(authenticationResponse, profile, pushRegistrationManager, geocacheCollectionProvider,
                    (whichOne & 0x10) != 0 ? "Trailmark" : methodName,
                    (whichOne & 0x20) != 0 ? false : isNewAccount,
                    (whichOne & 0x40) != 0 ? false : isLinkingAccount);
        }
    }
}
