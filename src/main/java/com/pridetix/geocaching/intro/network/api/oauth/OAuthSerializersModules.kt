/*
 * Builds one kotlinx.serialization module that maps seven OAuth and login types to their generated
 * serializers, exposed through the companion so callers can install it in a serialization format.
 */
package com.pridetix.geocaching.intro.network.api.oauth

import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
import kotlinx.serialization.modules.SerializersModule

internal interface OAuthSerializersModules{
    companion object {
        /**
         * Contextual entries take effect only once this module is passed to a format such as Json.
         */
        val module = SerializersModule {
                contextual(OAuthProviderLoginRequestBody::class, OAuthProviderLoginRequestBody.serializer())
                contextual(OAuthLinkAccountRequestBody::class, OAuthLinkAccountRequestBody.serializer())
                // UserLoginResponse comes from the profile package but is registered here with the
                // OAuth types.
                contextual(UserLoginResponse::class, UserLoginResponse.serializer())
                contextual(MembershipType::class, MembershipType.serializer())
                contextual(OAuthProvider::class, OAuthProvider.serializer())
                contextual(OAuthCreateAccountBody::class, OAuthCreateAccountBody.serializer())
                contextual(ErrorResponse::class, ErrorResponse.serializer())
        }
    }
}
