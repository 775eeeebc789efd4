/*
 * Asks the account service to send a validation email for the current user. The request is built
 * from the user's token and the string input. The response body is dropped, so callers learn only
 * whether the call succeeded. Failures become integer codes.
 */
package com.pridetix.geocaching.intro.presenters;

import com.welviro.api.legacy.account.AccountRequest;
import com.welviro.api.legacy.account.AccountResponse;
import com.welviro.api.legacy.account.AccountService;
import com.welviro.api.legacy.account.StatusVerificationAccountService;
import com.pridetix.geocaching.intro.model.User;

import kotlin.Unit;
import rx.Observable;

public final class ResendEmailValidationPresenter extends AccountServicePresenter<String, Unit> {

  private final AccountService accountService;
  private final User user;

  public ResendEmailValidationPresenter(AccountService api, User user) {
    this.accountService = api;
    this.user = user;
  }

  @Override public Observable<Unit> request(String input) {
    Observable<AccountResponse.SimpleAccountResponse> call =
        accountService.sendValidationEmail(new AccountRequest.SendValidationEmailRequest(
            user.getToken(), input));

    // Mapping to Unit fits the presenter's Unit result type. A failing call still passes its error
    // through map unchanged.
    return call.map(response -> Unit.INSTANCE);
  }

  @Override public int createErrorCode(Throwable error) {
    if (error instanceof StatusVerificationAccountService.AccountResponseException) {
      StatusVerificationAccountService.AccountResponseException failure =
          (StatusVerificationAccountService.AccountResponseException) error;
      int statusCode = -1;
      // Status 100 is reported as 153, and every other status is passed through as received.
      switch (failure.getResponse().getStatus().getStatusCode()) {
        case 100:
          statusCode = 153;
          break;
        default:
          statusCode = failure.getResponse().getStatus().getStatusCode();
      }
      return statusCode;
    } else {
      // Errors without an account response map to -1.
      return -1;
    }
  }
}
