package com.pridetix.geocaching.intro.network.utils

import com.welviro.ktor.SuccessfulEmptyResponse

/**
 * The value of a successful response that has no body.
 */
typealias EmptyResponse = SuccessfulEmptyResponse
