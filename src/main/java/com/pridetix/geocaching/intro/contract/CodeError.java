/*
 * Failure kinds passed to GeotourView.showGeotourError: a general error or an invalid code.
 */
package com.pridetix.geocaching.intro.contract;

public enum CodeError {
    GENERAL,
    INVALID_CODE
}
