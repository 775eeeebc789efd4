/*
 * Wraps another AccountService and passes every request straight through to it, then lifts the
 * returned Observable with an operator that inspects each emitted response. A response whose
 * status code is 0 is forwarded, and any other code becomes an AccountResponseException holding
 * that response. The operator builds a fresh subscriber for each subscription, so its done flag
 * belongs to that subscription alone.
 */
package com.welviro.api.legacy.account

import rx.Observable
import rx.Subscriber

/**
 * This service automatically detects error Statuses in a successful network response and converts
 * them to an error with [AccountResponse].
 */
class StatusVerificationAccountService(private val service: AccountService) : AccountService {

    override fun createForSocialMedia(request: AccountRequest.CreateAccountRequest): Observable<AccountResponse.AuthenticationResponse> {
        // Every override follows this pattern: delegate first, then lift with a new operator typed
        // to that call's response class.
        return service.createForSocialMedia(request).lift(StatusVerificationOperator())
    }

    override fun login(request: AccountRequest.LoginRequest): Observable<AccountResponse.AuthenticationResponse> {
        return service.login(request).lift(StatusVerificationOperator())
    }

    override fun recoverPassword(request: AccountRequest.RecoverPasswordRequest): Observable<AccountResponse.SimpleAccountResponse> {
        return service.recoverPassword(request).lift(StatusVerificationOperator())
    }

    override fun recoverUsername(request: AccountRequest.RecoverUsernameRequest): Observable<AccountResponse.RecoverUsernameResponse> {
        return service.recoverUsername(request).lift(StatusVerificationOperator())
    }

    override fun sendValidationEmail(request: AccountRequest.SendValidationEmailRequest): Observable<AccountResponse.SimpleAccountResponse> {
        return service.sendValidationEmail(request).lift(StatusVerificationOperator())
    }

    override fun socialMediaLinkAccounts(request: AccountRequest.SocialMediaLinkAccountsRequest): Observable<AccountResponse.AuthenticationResponse> {
        return service.socialMediaLinkAccounts(request).lift(StatusVerificationOperator())
    }

    override fun socialMediaLogin(request: AccountRequest.SocialMediaLoginRequest): Observable<AccountResponse.AuthenticationResponse> {
        return service.socialMediaLogin(request).lift(StatusVerificationOperator())
    }

    /**
     * Carries the rejected response, so error handlers can read its status rather than only a
     * message.
     */
    class AccountResponseException(val response: AccountResponse) : Exception()

    private class StatusVerificationOperator<T : AccountResponse> : Observable.Operator<T, T> {
        override fun call(t1: Subscriber<in T>): Subscriber<in T> {
            return object : Subscriber<T>() {
                /**
                 * Set by onError, including errors raised here for a rejected response.
                 */
                private var done = false

                override fun onCompleted() {
                    // Events are dropped once the downstream has unsubscribed, and a completion
                    // that follows a rejected response is dropped.
                    if (!done && !t1.isUnsubscribed) {
                        t1.onCompleted()
                    }
                }

                override fun onError(e: Throwable) {
                    // Set before forwarding, so an onCompleted that upstream sends after a
                    // rejected response is swallowed and not delivered.
                    done = true
                    if (!t1.isUnsubscribed) {
                        t1.onError(e)
                    }
                }

                override fun onNext(t: T) {
                    if (!t1.isUnsubscribed) {
                        // A response with status code 0 is forwarded unchanged, while code 3, for
                        // example, turns into an error that wraps the same response.
                        if (t.status.statusCode == 0) {
                            t1.onNext(t)
                        } else {
                            // Goes through this subscriber's own onError rather than t1's, so that
                            // done is set.
                            onError(AccountResponseException(t))
                        }
                    }
                }
            }
        }

    }
}
