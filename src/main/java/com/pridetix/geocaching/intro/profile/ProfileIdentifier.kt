/*
 * Identifies a profile by guid and optional refCode; isEmpty needs both blank.
 */
package com.pridetix.geocaching.intro.profile

data class ProfileIdentifier(
    val guid: String,
    val refCode: String?
) {
    val isEmpty: Boolean
        get() = guid.isEmpty() && (refCode == null || refCode.isEmpty())
}
