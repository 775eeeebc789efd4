/*
 * Wraps the payments endpoints of the GeoClient: two GETs read subscription and product data, and
 * one POST grants a membership from a serialized body. Each method takes the client's ApiResult
 * and maps a success from its serializable wire type into a billing model. Any failure is passed
 * through untouched. On the way, raw numeric ids from the server are matched against enum entries,
 * and ISO date strings are parsed into date values. The companion's serializers module is the only
 * shared state and holds no per-call data.
 */
package com.pridetix.geocaching.intro.network.api.payments

import app.billing3.MembershipResponse
import app.billing3.SubscriptionInfo
import app.billing3.ValidProductInfo
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.oauth.MembershipType
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.parseIsoDateTime
import io.ktor.client.plugins.timeout
import kotlinx.serialization.modules.SerializersModule

class PaymentsApi(private val geoClient: GeoClient) {
    companion object {
        /**
         * Registers the grant body and the membership response as contextual serializers, so a
         * Json built with this module can resolve them where they are declared contextual.
         */
        val serializersModule = SerializersModule {
            contextual(
                GrantMembershipBody::class,
                GrantMembershipBody.serializer()
            )
            contextual(
                MembershipResponseSerializable::class,
                MembershipResponseSerializable.serializer()
            )
        }
    }

    /**
     * Gets current subscription info from the gcapi for the user logged in.
     * Errors are returned as a [NetworkFailure].
     */
    suspend fun getSubscriptionInfo(
        timeoutMillis: Long = 10_000L
    ): ApiResult<SubscriptionInfo, NetworkFailure> {
        val result = geoClient.get<SubscriptionInfoSerializable>(
            path = "mobile/v1/payments/subscriptioninfo"
        ) {
            // The same limit applies to connecting, the whole request and socket inactivity
            timeout {
                requestTimeoutMillis = timeoutMillis
                connectTimeoutMillis = timeoutMillis
                socketTimeoutMillis = timeoutMillis
            }
        }
        return when (result) {
            is ApiResult.Success -> {
                val response = result.value
                // When the response has no duration, the lookup uses the id of EMPTY_PERIOD_TYPE.
                // An id with no matching entry leaves the period type null rather than failing.
                val subType = SubscriptionBillingPeriodType.entries.find { subType ->
                    subType.id == (response.subscriptionDuration?.unitPeriodType
                        ?: SubscriptionBillingPeriodType.EMPTY_PERIOD_TYPE)
                }
                // A missing duration gives a quantity of 0, so a response without one maps to zero
                // units with the empty period type.
                val subscriptionDurationUnit = response.subscriptionDuration?.unitQuantity ?: 0
                // Matches the response's subscriptionType id. Like the group lookup below, an
                // unknown id yields null instead of an error.
                val subscriptionDuration = SubscriptionType.entries.find { type ->
                    type.id == response.subscriptionType
                }
                val subscriptionGroup = SubscriptionGroup.entries.find { type ->
                    type.id == response.subscriptionGroup
                }
                ApiResult.Success(
                    SubscriptionInfo(
                        unitQuantity = subscriptionDurationUnit,
                        unitPeriodType = subType,
                        subscriptionType = subscriptionDuration,
                        subscriptionGroup = subscriptionGroup,
                        hasRecurringSubscription = response.hasRecurringSubscription,
                        sku = response.sku,
                        membershipExpirationDate = response.membershipExpirationDate?.parseIsoDateTime(),
                        legacyGracePeriodExpirationDate = response.legacyGracePeriodExpirationDate
                            ?.parseIsoDateTime()
                    )
                )
            }
            is ApiResult.Failure -> result
        }
    }

    /**
     * Gets the valid product ids together with the membership expiration dates.
     * Errors are returned as a [NetworkFailure].
     */
    suspend fun getValidProductIds(): ApiResult<ValidProductInfo, NetworkFailure> {
        // No timeout block is set here, unlike getSubscriptionInfo, so the client's own timeout
        // settings apply to this request.
        val result = geoClient.get<ValidProductsResponse>(path = "/mobile/v1/payments/products")
        return when (result) {
            is ApiResult.Success -> {
                val response = result.value
                val platform = response.platform
                // Products without a productId are dropped. comparisonProducts stays null when the
                // response omits it and becomes a possibly empty list otherwise.
                val product = response.products.mapNotNull { it.productId }
                val comparisonProducts = response.comparisonProducts?.mapNotNull { it.productId }
                val dateMembershipExpires = response.membershipExpirationDate?.parseIsoDateTime()
                val dateLegacyGracePeriodExpires =
                    response.legacyGracePeriodExpirationDate?.parseIsoDateTime()
                ApiResult.Success(
                    ValidProductInfo(
                        platform,
                        product,
                        comparisonProducts,
                        dateMembershipExpires,
                        dateLegacyGracePeriodExpires
                    )
                )
            }
            is ApiResult.Failure -> result
        }
    }

    /**
     * POST
     * Grants membership to the user.
     * Errors are returned as a [NetworkFailure].
     */
    suspend fun grantMembership(body: GrantMembershipBody):
            ApiResult<MembershipResponse, NetworkFailure> {
        // The body is encoded with the client's own Json instance and sent to the POST as a
        // string.
        val json = geoClient.json.encodeToString(GrantMembershipBody.serializer(), body)
        val result = geoClient.post<MembershipResponseSerializable>(
            path = "/mobile/v1/payments/grant-membership/google",
            json
        )
        return when (result) {
            is ApiResult.Success -> {
                val response = result.value
                ApiResult.Success(
                    MembershipResponse(
                        MembershipType.entries.first { it.id == response.memberTypeId },
                        PaymentStatusCode.entries.first { it.id == response.status },
                        PaymentDetailInfoCode.entries.first { it.id == response.detailInfo }
                    )
                )
            }
            is ApiResult.Failure -> result
        }
    }
}
