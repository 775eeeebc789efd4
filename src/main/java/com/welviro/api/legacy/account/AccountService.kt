/*
 * Declares the account endpoints for Retrofit: each method POSTs its request object as the body to
 * a fixed path that carries the format=json query, and returns an RxJava Observable typed with the
 * matching AccountResponse subclass.
 */
package com.welviro.api.legacy.account

import retrofit.http.Body
import retrofit.http.POST
import rx.Observable

interface AccountService {

    /**
     * The three social media calls and login share AuthenticationResponse, so each yields an
     * access token and a nullable Account.
     */
    @POST("/CreateForSocialMedia?format=json")
    fun createForSocialMedia(@Body request: AccountRequest.CreateAccountRequest): Observable<AccountResponse.AuthenticationResponse>

    @POST("/Login?format=json")
    fun login(@Body request: AccountRequest.LoginRequest): Observable<AccountResponse.AuthenticationResponse>

    /**
     * Only a Status comes back here.
     */
    @POST("/RecoverPassword?format=json")
    fun recoverPassword(@Body request: AccountRequest.RecoverPasswordRequest): Observable<AccountResponse.SimpleAccountResponse>

    @POST("/RecoverUsername?format=json")
    fun recoverUsername(@Body request: AccountRequest.RecoverUsernameRequest): Observable<AccountResponse.RecoverUsernameResponse>

    @POST("/SendValidationEmail?format=json")
    fun sendValidationEmail(@Body request: AccountRequest.SendValidationEmailRequest): Observable<AccountResponse.SimpleAccountResponse>

    @POST("/SocialMediaLinkAccounts?format=json")
    fun socialMediaLinkAccounts(@Body request: AccountRequest.SocialMediaLinkAccountsRequest): Observable<AccountResponse.AuthenticationResponse>

    @POST("/SocialMediaLogin?format=json")
    fun socialMediaLogin(@Body request: AccountRequest.SocialMediaLoginRequest): Observable<AccountResponse.AuthenticationResponse>
}
