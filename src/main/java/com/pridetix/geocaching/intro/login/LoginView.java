/*
 * Sets out what the login screen must do: show a LoginState, or finish sign-in with the response,
 * the profile and push registration. DefaultImpls fills in defaults for the last three
 * finishSignIn arguments when the bits for them are set.
 */
package com.pridetix.geocaching.intro.login;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;

public interface LoginView {
    void finishSignIn(UserLoginResponse signInBean, UserProfile user, PushRegistrationManager push, String identityProvider, boolean isFirstBoot, boolean finishThis);

    void showState(LoginState state);

    final class DefaultImpls {
        // Bits of the mask mark the arguments that take their default values
        public static void finishSignInWithDefaults(LoginView view, UserLoginResponse signInBean, UserProfile user,
                PushRegistrationManager push, String identityProvider, boolean isFirstBoot, boolean finishThis, int defaultsMask, Object superHandler) {
            // A non-null superHandler always raises UnsupportedOperationException before the view
            // is called.
            if (superHandler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: finishSignIn");
            }
            // Bit 8 sets the provider to "Geocaching", bit 0x10 sets isFirstBoot to false and bit
            // 0x20 sets finishThis to false. For example, mask 0x18 gives "Geocaching" and false,
            // while finishThis stays as passed. The first three arguments always pass through.
            view.finishSignIn(signInBean, user, push, (defaultsMask & 8) != 0 ? "Geocaching" : identityProvider, (defaultsMask & 0x10) != 0 ? false : isFirstBoot,
                    (defaultsMask & 0x20) != 0 ? false : finishThis);
        }
    }
}
