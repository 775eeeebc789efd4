/*
 * Wraps another AccountService and forwards account calls to it, returning the wrapped service's
 * Observable as is. Before forwarding, the login, recovery, account-creation and social-media
 * methods write the configured consumer key into the request through applyConsumerKey. The key and
 * delegate are fixed at construction and must both be non-null, so one instance applies a single
 * key to every request it stamps.
 */
package com.welviro.api.legacy.account;

import kotlin.jvm.internal.Intrinsics;

import rx.Observable;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * An {@link com.welviro.api.legacy.account.AccountService} implementation that includes a specific consumer key in the
 * request object prior to passing the request to the underlying service.
 */
public final class ConsumerKeyAccountService implements AccountService {
    private final String consumerKey;
    private final AccountService service;

    /**
     * Null checks run before assignment, so a null key or delegate fails here rather than on the
     * first request.
     */
    public ConsumerKeyAccountService(String consumerKey, AccountService service) {
        Intrinsics.checkParameterIsNotNull(consumerKey, "consumerKey");
        Intrinsics.checkParameterIsNotNull(service, "service");
        this.consumerKey = consumerKey;
        this.service = service;
    }

    @Override
    public Observable<AccountResponse.AuthenticationResponse> login(AccountRequest.LoginRequest request) {
        // The null check comes before applyConsumerKey, which would otherwise dereference a null
        // request when calling setConsumerKey.
        Intrinsics.checkParameterIsNotNull(request, "request");
        return service.login(applyConsumerKey(request));
    }

    @Override
    public Observable<AccountResponse.RecoverUsernameResponse> recoverUsername(AccountRequest.RecoverUsernameRequest
                                                                                      request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        return service.recoverUsername(applyConsumerKey(request));
    }

    @Override
    public Observable<AccountResponse.SimpleAccountResponse> recoverPassword(AccountRequest.RecoverPasswordRequest
                                                                                     request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        return service.recoverPassword(applyConsumerKey(request));
    }

    @Override
    public Observable<AccountResponse.AuthenticationResponse> createStandardAccount(AccountRequest.CreateAccountRequest
                                                                                            request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        // Account creation goes through the same key injection as login, so the delegate receives
        // a request already carrying this instance's key.
        return service.createStandardAccount(applyConsumerKey(request));
    }

    @Override
    public Observable<AccountResponse.AuthenticationResponse> socialMediaLogin(AccountRequest
                                                                                       .SocialMediaLoginRequest
                                                                                       request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        return service.socialMediaLogin(applyConsumerKey(request));
    }

    @Override
    public Observable<AccountResponse.AuthenticationResponse> createForSocialMedia(AccountRequest
                                                                                           .CreateAccountRequest
                                                                                           request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        // Uses the same CreateAccountRequest type as createStandardAccount; only the delegate
        // method called differs.
        return service.createForSocialMedia(applyConsumerKey(request));
    }

    @Override
    public Observable<AccountResponse.AuthenticationResponse> socialMediaLinkAccounts(AccountRequest
                                                                                              .SocialMediaLinkAccountsRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        return service.socialMediaLinkAccounts(applyConsumerKey(request));
    }

    @Override
    @POST("/SendValidationEmail?format=json")
    public Observable<AccountResponse.SimpleAccountResponse> sendValidationEmail(@Body AccountRequest
                                                                                         .SendValidationEmailRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        return service.sendValidationEmail(request);
    }

    /**
     * Generic over the request subtype so each caller gets back its exact request type without a
     * cast; it returns the same object it was given rather than a copy, so whatever setConsumerKey
     * records lands on the caller's own request instance.
     */
    private <T extends AccountRequest> T applyConsumerKey(T request) {
        request.setConsumerKey(consumerKey);
        return request;
    }

}
