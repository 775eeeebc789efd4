/*
 * Models the outcome of loading a profile as loading, success, empty, or an error that carries the
 * network failure.
 */
package com.pridetix.geocaching.intro.profile

import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult

sealed class ProfileLoadResult {

    object ProfileLoadLoading : ProfileLoadResult()
    /**
     * Only this case holds data, so it is a class while the other three cases are singletons.
     */
    class ProfileLoadError(val error: ApiResult.Failure<NetworkFailure>) : ProfileLoadResult()
    object ProfileLoadSuccess: ProfileLoadResult()
    object ProfileLoadEmpty: ProfileLoadResult()

}
