/*
 * Declares no methods; implementing it adds a type tag only.
 */
package com.welviro.ktor.payments;

public interface PaymentMarker {
}
