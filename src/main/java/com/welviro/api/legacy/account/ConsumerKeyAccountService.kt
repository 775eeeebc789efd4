/*
 * Decorates an AccountService by writing a fixed consumer key into each outgoing request, then
 * delegating the call unchanged to the wrapped service. Requests are mutated in place, so the
 * caller's object keeps the key after the call. Every method except sendValidationEmail stamps the
 * key; that one forwards its request as is.
 */
package com.welviro.api.legacy.account

import com.welviro.api.legacy.account.AccountRequest.CreateAccountRequest
import com.welviro.api.legacy.account.AccountRequest.LoginRequest
import com.welviro.api.legacy.account.AccountRequest.RecoverPasswordRequest
import com.welviro.api.legacy.account.AccountRequest.RecoverUsernameRequest
import com.welviro.api.legacy.account.AccountRequest.SendValidationEmailRequest
import com.welviro.api.legacy.account.AccountRequest.SocialMediaLinkAccountsRequest
import com.welviro.api.legacy.account.AccountRequest.SocialMediaLoginRequest
import com.welviro.api.legacy.account.AccountResponse.AuthenticationResponse
import com.welviro.api.legacy.account.AccountResponse.RecoverUsernameResponse
import com.welviro.api.legacy.account.AccountResponse.SimpleAccountResponse
import retrofit.http.Body
import retrofit.http.POST
import rx.Observable

class ConsumerKeyAccountService(
        private val consumerKey: String,
        private val service: AccountService
) : AccountService {

    /**
     * Generic over T so the stamped request keeps its concrete subtype and still fits the typed
     * delegate method.
     */
    private fun <T : AccountRequest> T.applyConsumerKey(): T {
        // Inside this member extension the bare name binds to the request's property, so the
        // wrapper's own field needs the qualified this to be read.
        consumerKey = this@ConsumerKeyAccountService.consumerKey
        return this
    }

    /**
     * The key is set before delegation, so it is present when the wrapped service builds the call.
     */
    override fun createForSocialMedia(request: CreateAccountRequest): Observable<AuthenticationResponse> {
        return service.createForSocialMedia(request.applyConsumerKey())
    }

    override fun login(request: LoginRequest): Observable<AuthenticationResponse> {
        return service.login(request.applyConsumerKey())
    }

    override fun recoverPassword(request: RecoverPasswordRequest): Observable<SimpleAccountResponse> {
        return service.recoverPassword(request.applyConsumerKey())
    }

    override fun recoverUsername(request: RecoverUsernameRequest): Observable<RecoverUsernameResponse> {
        return service.recoverUsername(request.applyConsumerKey())
    }

    /* This request is passed on without the consumer key */
    @POST("/SendValidationEmail?format=json")
    override fun sendValidationEmail(@Body request: SendValidationEmailRequest): Observable<SimpleAccountResponse> =
            service.sendValidationEmail(request)

    override fun socialMediaLinkAccounts(request: SocialMediaLinkAccountsRequest): Observable<AuthenticationResponse> {
        return service.socialMediaLinkAccounts(request.applyConsumerKey())
    }

    override fun socialMediaLogin(request: SocialMediaLoginRequest): Observable<AuthenticationResponse> {
        return service.socialMediaLogin(request.applyConsumerKey())
    }
}
