/*
 * Code entry errors; ARCHIVED is the value that CodeError and CodeLookupError do not have.
 */
package com.pridetix.geocaching.intro.contract;

public enum LegacyCodeError {
    GENERAL,
    INVALID_CODE,
    ARCHIVED
}
