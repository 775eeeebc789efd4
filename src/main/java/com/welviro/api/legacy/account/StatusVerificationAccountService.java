package com.welviro.api.legacy.account;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.Subscriber;

public final class StatusVerificationAccountService implements AccountService {
    private final AccountService service;

    public StatusVerificationAccountService(AccountService service) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        this.service = service;
    }

    @Override
    public Observable<AccountResponse.AuthenticationResponse> createForSocialMedia(AccountRequest.CreateAccountRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Observable<AccountResponse.AuthenticationResponse> observable = this.service.createForSocialMedia(request).lift(new StatusVerificationOperator<AccountResponse.AuthenticationResponse>());
        Intrinsics.checkExpressionValueIsNotNull(observable, "service.createForSocialM\u2026usVerificationOperator())");
        return observable;
    }

    @Override
    public Observable<AccountResponse.AuthenticationResponse> createStandardAccount(AccountRequest.CreateAccountRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Observable<AccountResponse.AuthenticationResponse> observable = this.service.createStandardAccount(request).lift(new StatusVerificationOperator<AccountResponse.AuthenticationResponse>());
        Intrinsics.checkExpressionValueIsNotNull(observable, "service.createStandardAc\u2026usVerificationOperator())");
        return observable;
    }

    @Override
    public Observable<AccountResponse.AuthenticationResponse> login(AccountRequest.LoginRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Observable<AccountResponse.AuthenticationResponse> observable = this.service.login(request).lift(new StatusVerificationOperator<AccountResponse.AuthenticationResponse>());
        Intrinsics.checkExpressionValueIsNotNull(observable, "service.login(request).l\u2026usVerificationOperator())");
        return observable;
    }

    @Override
    public Observable<AccountResponse.SimpleAccountResponse> recoverPassword(AccountRequest.RecoverPasswordRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Observable<AccountResponse.SimpleAccountResponse> observable = this.service.recoverPassword(request).lift(new StatusVerificationOperator<AccountResponse.SimpleAccountResponse>());
        Intrinsics.checkExpressionValueIsNotNull(observable, "service.recoverPassword(\u2026usVerificationOperator())");
        return observable;
    }

    @Override
    public Observable<AccountResponse.RecoverUsernameResponse> recoverUsername(AccountRequest.RecoverUsernameRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Observable<AccountResponse.RecoverUsernameResponse> observable = this.service.recoverUsername(request).lift(new StatusVerificationOperator<AccountResponse.RecoverUsernameResponse>());
        Intrinsics.checkExpressionValueIsNotNull(observable, "service.recoverUsername(\u2026usVerificationOperator())");
        return observable;
    }

    @Override
    public Observable<AccountResponse.SimpleAccountResponse> sendValidationEmail(AccountRequest.SendValidationEmailRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Observable<AccountResponse.SimpleAccountResponse> observable = this.service.sendValidationEmail(request).lift(new StatusVerificationOperator<AccountResponse.SimpleAccountResponse>());
        Intrinsics.checkExpressionValueIsNotNull(observable, "service.sendValidationEm\u2026usVerificationOperator())");
        return observable;
    }

    @Override
    public Observable<AccountResponse.AuthenticationResponse> socialMediaLinkAccounts(AccountRequest.SocialMediaLinkAccountsRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Observable<AccountResponse.AuthenticationResponse> observable = this.service.socialMediaLinkAccounts(request).lift(new StatusVerificationOperator<AccountResponse.AuthenticationResponse>());
        Intrinsics.checkExpressionValueIsNotNull(observable, "service.socialMediaLinkA\u2026usVerificationOperator())");
        return observable;
    }

    @Override
    public Observable<AccountResponse.AuthenticationResponse> socialMediaLogin(AccountRequest.SocialMediaLoginRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Observable<AccountResponse.AuthenticationResponse> observable = this.service.socialMediaLogin(request).lift(new StatusVerificationOperator<AccountResponse.AuthenticationResponse>());
        Intrinsics.checkExpressionValueIsNotNull(observable, "service.socialMediaLogin\u2026usVerificationOperator())");
        return observable;
    }

    @Metadata(d1 = {"\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00060\u0001j\u0002`\u0002B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\b"}, d2 = {"Lcom/welviro/api/legacy/account/StatusVerificationAccountService$AccountResponseException;", "Ljava/lang/Exception;", "Lkotlin/Exception;", "response", "Lcom/welviro/api/legacy/account/AccountResponse;", "(Lcom/welviro/api/legacy/account/AccountResponse;)V", "getResponse", "()Lcom/welviro/api/legacy/account/AccountResponse;", "api"}, k = 1, mv = {1, 1, 16})
    public static final class AccountResponseException extends Exception {
        private final AccountResponse response;

        public AccountResponseException(AccountResponse response) {
            super();
            Intrinsics.checkParameterIsNotNull(response, "response");
            this.response = response;
        }

        public final AccountResponse getResponse() {
            return this.response;
        }
    }

    @Metadata(d1 = {"\0\u001a\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0002\u0018\0*\b\b\0\u0010\u0001*\u00020\u00022\u000e\u0012\u0004\u0012\u0002H\u0001\u0012\u0004\u0012\u0002H\u00010\u0003B\u0005\u00a2\u0006\u0002\u0010\u0004J \u0010\u0005\u001a\n\u0012\u0006\b\0\u0012\u00028\u00000\u00062\u000e\u0010\u0007\u001a\n\u0012\u0006\b\0\u0012\u00028\u00000\u0006H\u0016\u00a8\u0006\b"}, d2 = {"Lcom/welviro/api/legacy/account/StatusVerificationAccountService$StatusVerificationOperator;", "T", "Lcom/welviro/api/legacy/account/AccountResponse;", "Lrx/Observable$Operator;", "()V", "call", "Lrx/Subscriber;", "t1", "api"}, k = 1, mv = {1, 1, 16})
    static final class StatusVerificationOperator<T extends AccountResponse> implements Observable.Operator<T, T> {
        public StatusVerificationOperator() {
        }

        // Passes on responses with status code 0; any other status is turned into an AccountResponseException.
        @Override
        public Subscriber<? super T> call(final Subscriber<? super T> subscriber) {
            Intrinsics.checkParameterIsNotNull(subscriber, "t1");
            return new Subscriber<T>() {
                private boolean done;

                @Override
                public void onCompleted() {
                    // A completion that follows a rejected response is dropped.
                    if (!done && !subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Intrinsics.checkParameterIsNotNull(e, "e");
                    done = true;
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }

                @Override
                public void onNext(T t) {
                    Intrinsics.checkParameterIsNotNull(t, "t");
                    if (!subscriber.isUnsubscribed()) {
                        if (t.getStatus().getStatusCode() == 0) {
                            subscriber.onNext(t);
                        } else {
                            onError(new AccountResponseException(t));
                        }
                    }
                }
            };
        }
    }
}
