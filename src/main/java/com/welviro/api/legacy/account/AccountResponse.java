/*
 * Defines a family of account-module responses that all carry a Status. Because the constructor is
 * private, only the nested classes can extend it: one for plain success or failure, one carrying
 * an access token, account and creation flag, and one carrying a recovered user name. Each
 * subclass rejects a null status, and also its required string field, at construction.
 */
package com.welviro.api.legacy.account;

import com.welviro.api.legacy.account.type.Account;
import com.welviro.api.legacy.account.type.Status;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sub-hierarchy of responses for the login/account module
 */
public abstract class AccountResponse {

    private final Status status;

    /**
     * Private, so no subclass can exist outside this class; the status is stored here before the
     * subclasses check it for null.
     */
    private AccountResponse(Status status) {
        this.status = status;
    }

    public final Status getStatus() {
        return status;
    }

    /**
     * Used for responses that should indicate only success or failure:
     * <p>
     * - recoverPassword
     * - sendValidationEmail
     */
    public static final class SimpleAccountResponse extends AccountResponse {
        public SimpleAccountResponse(Status status) {
            super(status);
            Intrinsics.checkParameterIsNotNull(status, "status");
        }
    }

    public static final class AuthenticationResponse extends AccountResponse {
        private final String pridetixAccessToken;
        private final Account account;
        private final boolean isAccountCreationSuccessful;

        public AuthenticationResponse(String pridetixAccessToken, Account account,
                                      boolean isAccountCreationSuccessful, Status status) {
            // Java requires super(status) to come first, so the null checks run after the base
            // field is set; a null argument still aborts construction with an exception.
            super(status);
            Intrinsics.checkParameterIsNotNull(pridetixAccessToken, "pridetixAccessToken");
            Intrinsics.checkParameterIsNotNull(status, "status");
            this.pridetixAccessToken = pridetixAccessToken;
            // account is not checked and may be null, unlike the token and status.
            this.account = account;
            this.isAccountCreationSuccessful = isAccountCreationSuccessful;
        }

        /**
         * The user's access token.
         */
        public final String getPridetixAccessToken() {
            return pridetixAccessToken;
        }

        /**
         * The user's account.
         */
        public final Account getAccount() {
            return account;
        }

        /**
         * Whether a new account was created.
         */
        public final boolean isAccountCreationSuccessful() {
            return isAccountCreationSuccessful;
        }
    }

    public static final class RecoverUsernameResponse extends AccountResponse {
        private final String userName;

        public RecoverUsernameResponse(String userName, Status status) {
            super(status);
            Intrinsics.checkParameterIsNotNull(userName, "userName");
            Intrinsics.checkParameterIsNotNull(status, "status");
            this.userName = userName;
        }

        public final String getUserName() {
            return userName;
        }
    }
}
