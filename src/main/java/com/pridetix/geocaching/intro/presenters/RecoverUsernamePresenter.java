/*
 * Sends username recovery requests through the account service and turns failures into integer
 * codes. Each failure tags exactly one analytics event, and the result text of that event depends
 * on the status.
 */
package com.pridetix.geocaching.intro.presenters;

import com.welviro.api.legacy.account.AccountRequest;
import com.welviro.api.legacy.account.AccountResponse;
import com.welviro.api.legacy.account.AccountService;
import com.welviro.api.legacy.account.StatusVerificationAccountService;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;

import rx.Observable;

public final class RecoverUsernamePresenter extends AccountServicePresenter<AccountRequest
    .RecoverUsernameRequest, AccountResponse.RecoverUsernameResponse> {

  private final AccountService accountService;

  public RecoverUsernamePresenter(AccountService api) {
    this.accountService = api;
  }

  @Override
  public Observable<AccountResponse.RecoverUsernameResponse> request(AccountRequest.RecoverUsernameRequest input) {
    return accountService.recoverUsername(input);
  }

  @Override public int createErrorCode(Throwable e) {
    // Only an AccountResponseException carries a server status, and that code is returned
    // unchanged after tagging.
    if (e instanceof StatusVerificationAccountService.AccountResponseException) {
      int statusCode =
          ((StatusVerificationAccountService.AccountResponseException) e).getResponse()
              .getStatus().getStatusCode();
      // Status 102 is tagged with the invalid-email result text. Every other status is tagged as a
      // plain error.
      if (statusCode == 102) {
        Analytics.tagEvent("Account - Retrieve Username",
            new Analytics.EventAttribute("Result", "Entered invalid email"));
      } else {
        Analytics.tagEvent("Account - Retrieve Username",
            new Analytics.EventAttribute("Result", "Error"));
      }
      return statusCode;
    }
    // A failure of any other type is tagged as an error and mapped to -1.
    Analytics.tagEvent("Account - Retrieve Username",
        new Analytics.EventAttribute("Result", "Error"));

    return -1;
  }
}
