/*
 * Sits between an account response stream and a downstream subscriber, forwarding a response only
 * when its status code is 0 and turning any other code into an AccountResponseException error; the
 * done flag set by onError then suppresses a later completion.
 */
package com.welviro.api.legacy.account;

import kotlin.jvm.internal.Intrinsics;

import rx.Subscriber;

public final class StatusVerificationSubscriber extends Subscriber<AccountResponse> {
    final Subscriber downstream;
    private boolean done;

    StatusVerificationSubscriber(Subscriber downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onNext(AccountResponse t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        if (!downstream.isUnsubscribed()) {
            // A status code of 0 counts as success; any other value, for example 3, sends the
            // whole response down wrapped in an error instead.
            if (t.getStatus().getStatusCode() == 0) {
                downstream.onNext(t);
            } else {
                onError(new StatusVerificationAccountService.AccountResponseException(t));
            }
        }
    }

    @Override
    public void onCompleted() {
        // A completion that follows a rejected response is dropped; otherwise it is forwarded if
        // downstream has not unsubscribed.
        if (!done && !downstream.isUnsubscribed()) {
            downstream.onCompleted();
        }
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        done = true;
        if (!downstream.isUnsubscribed()) {
            downstream.onError(e);
        }
    }
}
