/*
 * Settings state that carries the network failure from a failed API call.
 */
package com.pridetix.geocaching.intro.fragments.settings

import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult

data class Error(val failure: ApiResult.Failure<NetworkFailure>) : SettingsState
