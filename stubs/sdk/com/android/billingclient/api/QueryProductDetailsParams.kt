// Stands in for Play Billing 5's QueryProductDetailsParams: the products to look up, each an id and a product type.
package com.android.billingclient.api

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var productId = ""
            private var productType = ""
            fun setProductId(id: String) = apply { productId = id }
            fun setProductType(type: String) = apply { productType = type }
            /**
             * An unset id or type builds here with an empty string, whereas Play Billing's builder
             * throws IllegalArgumentException.
             */
            fun build() = Product(productId, productType)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var productList = emptyList<Product>()
        fun setProductList(list: List<Product>) = apply { productList = list }
        fun build() = QueryProductDetailsParams(productList)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}
