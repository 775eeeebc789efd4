/*
 * Tracks whether loading is shown and which product-duration button, if any, was clicked.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import com.pridetix.geocaching.intro.billing.ProductDuration

data class LoadingButtons(
    val isLoading: Boolean,
    val clickedButton: ProductDuration? = null
)
