/*
 * Payment status values with integer codes 1 to 3 read through getCode; no constant uses 0.
 */
package com.welviro.ktor.payments;

public enum PaymentStatusCode {
    IN_PROGRESS(1),
    SHOULD_RETRY(2),
    SHOULD_NOT_RETRY(3);

    private final int code;

    PaymentStatusCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
