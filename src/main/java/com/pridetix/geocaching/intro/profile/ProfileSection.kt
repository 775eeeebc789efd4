/*
 * A fixed set of three singleton profile sections, compared by identity.
 */
package com.pridetix.geocaching.intro.profile

sealed class ProfileSection {
    object Header2 : ProfileSection()
    object Body2 : ProfileSection()
    object Footer : ProfileSection()
}
