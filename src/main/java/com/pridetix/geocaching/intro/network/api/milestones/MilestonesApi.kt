package com.pridetix.geocaching.intro.network.api.milestones

import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.geoClient

internal suspend fun getUserMilestones(
    appConfig: MilestonesSerializers,
): ApiResult<UserMilestonesResponse, NetworkFailure> = geoClient.get {
    // The Consumer-Key header takes its value from the environment of the shared geoClient.
    headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
    buildUrl(path = "/mobile/v1/users/milestones")
}
