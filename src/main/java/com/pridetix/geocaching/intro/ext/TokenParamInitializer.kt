/*
 * Supplies the token query parameter for requests built with ApiRequests.paramBuilder.
 */
package com.pridetix.geocaching.intro.ext

import network.ApiRequests
import network.RequestParam

internal object TokenParamInitializer : (MutableList<RequestParam>) -> Unit {
    private fun MutableList<RequestParam>.addTokenParam() {
        // A null client token falls back to an empty string.
        ApiRequests.addParam(this, "token", ApiRequests.client().token() ?: "")
    }

    override fun invoke(params: MutableList<RequestParam>) {
        params.addTokenParam()
    }
}
