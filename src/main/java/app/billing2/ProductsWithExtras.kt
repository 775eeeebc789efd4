package app.billing2

import android.util.Log
import app.billing3.ValidProductInfo
import com.android.billingclient.api.ProductDetails

data class ProductsWithExtras(
    val productsFromGoogle: List<ProductDetails>,
    val validProductInfo: ValidProductInfo
) {
    /**
     * @param[offerToken] offer token we want details to be provided from
     * @return the last details containing a matching offer token, or null
     */
    fun findDetailsByOfferToken(offerToken: String): ProductDetails? {
        var detailsFromOfferToken: ProductDetails? = null
        for (details in productsFromGoogle) {
            // Throws NullPointerException if a product has no offer list.
            for (offer in details.subscriptionOfferDetails!!) {
                if (offer.offerToken == offerToken) {
                    detailsFromOfferToken = details
                    // Exits only the inner loop; later products still get checked and overwrite
                    // the result, so the last match wins.
                    break
                }
            }
        }
        Log.i("billing", "getDetailsFromOfferToken result = $detailsFromOfferToken")

        return detailsFromOfferToken
    }
}
