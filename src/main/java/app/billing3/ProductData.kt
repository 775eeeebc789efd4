/*
 * Describes one product and its subscription offers as a value whose equality, hashing and text
 * form span all seven fields; only subscriptionDetails is public, holding the offers as
 * SubscriptionDetails.
 */
package app.billing3

class ProductData(
    private val productId: String?,
    private val type: String,
    private val title: String,
    private val name: String,
    private val localizedIn: String?,
    private val skuDetailsToken: String,
    val subscriptionDetails: List<SubscriptionDetails>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductData) return false

        if (productId != other.productId) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (name != other.name) return false
        if (localizedIn != other.localizedIn) return false
        if (skuDetailsToken != other.skuDetailsToken) return false
        // List equality is element-wise, so this relies on SubscriptionDetails.equals and on both
        // lists holding the offers in the same order.
        if (subscriptionDetails != other.subscriptionDetails) return false

        return true
    }

    override fun hashCode(): Int {
        // A null productId, like a null localizedIn below, contributes 0 to the hash instead of
        // throwing.
        var result = productId?.hashCode() ?: 0
        result = 31 * result + type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (localizedIn?.hashCode() ?: 0)
        result = 31 * result + skuDetailsToken.hashCode()
        result = 31 * result + subscriptionDetails.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProductData(productId=$productId, type=$type, title=$title, name=$name, localizedIn=$localizedIn, skuDetailsToken=$skuDetailsToken, subscriptionDetails=$subscriptionDetails)"
    }
}
