/*
 * Converts Play Billing product details into the app's ProductData, SubscriptionDetails and
 * GeoPricingPhase types, and picks yearly or monthly offers from the converted list.
 * toProductInfos maps each product, toOffers maps each offer, and toPricingPhases maps its phases,
 * deciding once per phase list whether prices are re-formatted from micros. The four find
 * functions all go through findOffer and differ only in which ValidProductInfo id list and which
 * duration they pass.
 */
package app.billing2

import android.util.Log
import app.billing.formatPrice
import app.billing3.GeoPricingPhase
import app.billing3.ProductData
import app.billing3.SubscriptionDetails
import app.billing3.ValidProductInfo
import com.android.billingclient.api.ProductDetails
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.billing.ProductDuration

fun List<ProductData>.findOffer(
    ids : List<String>?,
    duration : ProductDuration
) : SubscriptionDetails? {
    // Null ids mean no offer can match; an empty list also ends in null below.
    if (ids == null) return null
    // Picks the first product with any offer that has any phase of the requested duration; later
    // products are not searched even if this one has no offer with a matching id.
    val skuDetails = firstOrNull { product ->
        product.subscriptionDetails.any {
            it.pricingPhases.any {
                it.billingPeriod.parseDuration() == duration
            }
        }
    }

    // The chosen offer only needs a listed basePlanId, not the requested duration: with offer y1
    // having a yearly phase, offer m1 having none, ids [m1] and YEARLY, this yields m1.
    return skuDetails?.subscriptionDetails?.firstOrNull { ids.contains(it.basePlanId) }
}


fun findYearlyBasePlanOffer(
    productsFromGoogle : List<ProductData>,
    validProductInfo: ValidProductInfo
) : SubscriptionDetails? {
    return productsFromGoogle.findOffer(validProductInfo.comparisonProducts, ProductDuration.YEARLY)
}

fun findYearlyTaggedOffer(
    productsFromGoogle : List<ProductData>,
    validProductInfo: ValidProductInfo
) : SubscriptionDetails? {
    return productsFromGoogle.findOffer(validProductInfo.validProducts, ProductDuration.YEARLY)
}

fun findMonthlyBasePlanOffer(
    productsFromGoogle : List<ProductData>,
    validProductInfo: ValidProductInfo
) : SubscriptionDetails? {
    return productsFromGoogle.findOffer(validProductInfo.comparisonProducts, ProductDuration.MONTHLY)
}

fun findMonthlyTaggedOffer(
    productsFromGoogle : List<ProductData>,
    validProductInfo: ValidProductInfo
) : SubscriptionDetails? {
    return productsFromGoogle.findOffer(validProductInfo.validProducts, ProductDuration.MONTHLY)
}

private fun ProductDetails.PricingPhase.toPricingPhase(hasBgn: Boolean): GeoPricingPhase {
    // Only in the BGN case is formattedPrice rebuilt from micros via formatPrice; otherwise the
    // store's formatted string is kept.
    if (hasBgn) {
        Log.i("billing", "Pricing phase BGN detected: $this")
        val micros = priceAmountMicros
        val currency = priceCurrencyCode
        return GeoPricingPhase(
            priceAmountMicros = micros,
            priceCurrencyCode = currency,
            formattedPrice = micros.formatPrice(currency, 1),
            billingPeriod = billingPeriod,
            recurrenceMode = recurrenceMode
        )
    } else {
        return GeoPricingPhase(
            priceAmountMicros = priceAmountMicros,
            priceCurrencyCode = priceCurrencyCode,
            formattedPrice = formattedPrice,
            billingPeriod = billingPeriod,
            recurrenceMode = recurrenceMode
        )
    }
}

fun List<ProductDetails.PricingPhase>.toPricingPhases(): List<GeoPricingPhase> {
    // Computed once for the whole list, so when one phase is in BGN and the flag is on, every
    // phase is re-formatted, including any in another currency; the flag is read only after a BGN
    // phase is found.
    val hasBgn = isNotEmpty()
            && any { it.priceCurrencyCode == "BGN" }
            && isFlagEnabled(LaunchDarklyFlag.EUR_WITH_BULGARIAN_PRICE)

    return map { it.toPricingPhase(hasBgn) }
}

fun List<ProductDetails>.toProductInfos(): List<ProductData> {
    val list = mutableListOf<ProductData>()

    forEach {
        // Locale and token are left empty here; the pricing lives in the offers. A product with
        // no subscription offers gets an empty offer list.
        list.add(
            ProductData(
                productId = it.productId,
                type = it.productType,
                title = it.title,
                name = it.name,
                localizedIn = "",
                skuDetailsToken = "",
                subscriptionDetails = it.subscriptionOfferDetails?.toOffers() ?: listOf()
            )
        )
    }

    return list
}

fun List<ProductDetails.SubscriptionOfferDetails>.toOffers(): List<SubscriptionDetails> {
    val list = mutableListOf<SubscriptionDetails>()

    forEach {
        val pricingPhase = it.pricingPhases.pricingPhaseList.toPricingPhases()
        list.add(
            SubscriptionDetails(
                offerToken = it.offerToken,
                basePlanId = it.basePlanId,
                pricingPhases = pricingPhase,
                offerTags = it.offerTags,
            )
        )
    }

    return list
}
