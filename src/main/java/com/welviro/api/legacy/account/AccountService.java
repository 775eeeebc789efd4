package com.welviro.api.legacy.account;

import rx.Observable;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * A service for interacting with endpoints for logging into and maintaining user accounts
 */
public interface AccountService {

    /**
     * Logs in with the credentials provided and gets an access token.
     *
     * @param request {@link com.welviro.api.legacy.account.AccountRequest.LoginRequest}
     * @return {@link com.welviro.api.legacy.account.AccountResponse.AuthenticationResponse}
     */
    @POST("/Login?format=json") Observable<AccountResponse.AuthenticationResponse> login(
            @Body AccountRequest.LoginRequest request);

    /**
     * Recovers the user's username.
     *
     * @param request {@link com.welviro.api.legacy.account.AccountRequest.RecoverUsernameRequest}
     * @return {@link com.welviro.api.legacy.account.AccountResponse.RecoverUsernameResponse}
     */
    @POST("/RecoverUsername?format=json") Observable<AccountResponse.RecoverUsernameResponse> recoverUsername(
            @Body AccountRequest.RecoverUsernameRequest request);

    /**
     * Recovers the user's password.
     *
     * @param request {@link com.welviro.api.legacy.account.AccountRequest.RecoverPasswordRequest}
     * @return {@link com.welviro.api.legacy.account.AccountResponse.SimpleAccountResponse}
     */
    @POST("/RecoverPassword?format=json") Observable<AccountResponse.SimpleAccountResponse> recoverPassword(
            @Body AccountRequest.RecoverPasswordRequest request);

    /**
     * Creates a standard user account.
     *
     * @param request {@link com.welviro.api.legacy.account.AccountRequest.CreateAccountRequest}
     * @return {@link com.welviro.api.legacy.account.AccountResponse.AuthenticationResponse}
     */
    @POST("/CreateStandardAccount?format=json") Observable<AccountResponse.AuthenticationResponse> createStandardAccount(
            @Body AccountRequest.CreateAccountRequest request);

    @POST("/CreateForSocialMedia?format=json") Observable<AccountResponse.AuthenticationResponse> createForSocialMedia(
            @Body AccountRequest.CreateAccountRequest request);

    /**
     * Sends a validation email to the user.
     *
     * @param request {@link com.welviro.api.legacy.account.AccountRequest.SendValidationEmailRequest}
     * @return {@link com.welviro.api.legacy.account.AccountResponse.SimpleAccountResponse}
     */
    @POST("/SendValidationEmail?format=json") Observable<AccountResponse.SimpleAccountResponse> sendValidationEmail(
            @Body AccountRequest.SendValidationEmailRequest request);

    /**
     * Logs in through a social media account and gets an access token.
     *
     * @param request {@link com.welviro.api.legacy.account.AccountRequest.SocialMediaLoginRequest}
     * @return {@link com.welviro.api.legacy.account.AccountResponse.AuthenticationResponse}
     */
    @POST("/SocialMediaLogin?format=json") Observable<AccountResponse.AuthenticationResponse> socialMediaLogin(
            @Body AccountRequest.SocialMediaLoginRequest request);

    /**
     * Links the user's social media account with an existing account.
     *
     * @param request {@link com.welviro.api.legacy.account.AccountRequest.SocialMediaLinkAccountsRequest}
     * @return {@link com.welviro.api.legacy.account.AccountResponse.AuthenticationResponse}
     */
    @POST("/SocialMediaLinkAccounts?format=json") Observable<AccountResponse.AuthenticationResponse> socialMediaLinkAccounts(
            @Body AccountRequest.SocialMediaLinkAccountsRequest request);

}
