package app.billing2

import android.util.Log
import app.billing3.ValidProductInfo
import com.android.billingclient.api.l_2

data class ProductsWithExtras(
    val productsFromGoogle: List<l_2>,
    val validProductInfo: ValidProductInfo
) {
    /**
     * @param[offerToken] offer token we want details to be provided from
     * @return the last details containing a matching offer token, or null
     */
    fun findDetailsByOfferToken(offerToken: String): l_2? {
        var detailsFromOfferToken: l_2? = null
        for (details in productsFromGoogle) {
            // Throws NullPointerException if a product has no offer list.
            for (offer in details.e()!!) {
                if (offer.c() == offerToken) {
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
