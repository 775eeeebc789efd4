/*
 * Payment detail outcomes with integer codes: OK is 0 and REJECTED_PARALLEL_REQUEST is 1.
 */
package com.welviro.ktor.payments;

public enum PaymentDetailInfoCode {
    OK(0),
    REJECTED_PARALLEL_REQUEST(1);

    private final int code;

    PaymentDetailInfoCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
