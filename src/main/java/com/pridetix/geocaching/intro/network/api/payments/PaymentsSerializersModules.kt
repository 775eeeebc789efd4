/*
 * Registers contextual serializers for the two payment types so a format can look them up by
 * class.
 */
package com.pridetix.geocaching.intro.network.api.payments

import kotlinx.serialization.modules.SerializersModule

internal interface PaymentsSerializersModules {
    companion object {
        val module = SerializersModule {
            contextual(GrantMembershipBody::class, GrantMembershipBody.serializer())
            // Registers MembershipResponseSerializable, not the plain MembershipResponse data
            // class.
            contextual(MembershipResponseSerializable::class, MembershipResponseSerializable.serializer())
        }
    }
}
