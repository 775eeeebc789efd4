package com.pridetix.geocaching.intro.network.api.milestones

import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import networking.apiUrl
import networking.geoClient

internal suspend fun getUserMilestones(
    appConfig: MilestonesSerializers,
): ApiResult<UserMilestonesResponse, NetworkFailure> = geoClient().get {
    // The Consumer-Key header takes its value from the config of the client returned by
    // geoClient().
    headers.append("Consumer-Key", geoClient().config.consumerKey)
    buildUrl(path = "/mobile/v1/users/milestones")
}
