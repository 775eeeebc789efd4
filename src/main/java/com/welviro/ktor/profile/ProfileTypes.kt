package com.welviro.ktor.profile

import com.pridetix.geocaching.intro.network.api.profile.UserLoginRequestBody

// The login and profile bodies are the API's own classes; these are the names this package gives them.
typealias LoginRequestBody = UserLoginRequestBody
typealias UserLoginResponse = com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
typealias UserProfileResponse = com.pridetix.geocaching.intro.network.api.profile.UserProfileResponse
