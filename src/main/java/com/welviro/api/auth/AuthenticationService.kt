/*
 * Declares a Retrofit form-encoded POST to /token that returns a JsonWebToken, sending grant_type
 * as client_credentials unless the caller passes another GrantType.
 */
package com.welviro.api.auth

import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.POST

import rx.Observable

interface AuthenticationService {
    
    enum class GrantType(val apiString: String) {
        CLIENT_CREDENTIALS("client_credentials")
        ;
        
        override fun toString(): String {
            return apiString
        }
    }
    
    @FormUrlEncoded
    @POST("/token")
    fun clientAuthorize(@Field("grant_type") grantType: GrantType = GrantType.CLIENT_CREDENTIALS): Observable<JsonWebToken>
}
