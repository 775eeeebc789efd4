/*
 * Sends password recovery requests through the account service and turns failures into integer
 * error codes for AccountServicePresenter. Every failure tags one error analytics event. Only an
 * AccountResponseException yields a server status code; any other failure gives -1.
 */
package com.pridetix.geocaching.intro.presenters;

import com.welviro.api.legacy.account.AccountRequest;
import com.welviro.api.legacy.account.AccountResponse;
import com.welviro.api.legacy.account.AccountService;
import com.welviro.api.legacy.account.StatusVerificationAccountService;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;

import rx.Observable;

public final class RecoverPasswordPresenter extends AccountServicePresenter<
    AccountRequest.RecoverPasswordRequest, AccountResponse.SimpleAccountResponse> {

  private final AccountService accountService;

  public RecoverPasswordPresenter(AccountService api) {
    this.accountService = api;
  }

  @Override public Observable<AccountResponse.SimpleAccountResponse> request(
      AccountRequest.RecoverPasswordRequest input) {
    return accountService.recoverPassword(input);
  }

  @Override public int createErrorCode(Throwable e) {
    Analytics.tagEvent("Account - Reset Password",
        new Analytics.EventAttribute("Result", "Error"));

    // -1 is returned for any error that carries no account response status.
    return e instanceof StatusVerificationAccountService.AccountResponseException ?
           ((StatusVerificationAccountService.AccountResponseException) e).getResponse()
               .getStatus().getStatusCode() : -1;
  }
}
