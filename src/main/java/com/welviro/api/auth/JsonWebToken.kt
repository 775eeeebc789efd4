package com.welviro.api.auth

import com.google.gson.annotations.SerializedName

/**
 * The token that AuthenticationService.clientAuthorize answers with; its access token goes in the
 * Authorization header of the requests that need it.
 */
class JsonWebToken(@JvmField @SerializedName("access_token") val accessToken: String?)
