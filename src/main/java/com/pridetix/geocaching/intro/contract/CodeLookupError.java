/*
 * Failure kinds passed to GeotourLocationView.showLookupError: a general error or an invalid code.
 */
package com.pridetix.geocaching.intro.contract;

public enum CodeLookupError {
    GENERAL,
    INVALID_CODE
}
