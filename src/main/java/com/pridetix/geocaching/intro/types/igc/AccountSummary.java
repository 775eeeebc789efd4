/*
 * Read-only account fields; all start null and the sole constructor is private, blocking outside
 * construction.
 */
package com.pridetix.geocaching.intro.types.igc;

public class AccountSummary {
    public final String securityType = null;
    public final String username = null;
    public final String avatarUrl = null;
    public final String publicGuid = null;

    private AccountSummary() {}
}
