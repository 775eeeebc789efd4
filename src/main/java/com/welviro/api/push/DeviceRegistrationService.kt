/*
 * Declares Retrofit endpoints that register or deregister a device for push notifications on one
 * path, told apart only by HTTP verb: PUT registers, POST deregisters.
 */
package com.welviro.api.push

import com.welviro.api.type.DeregisterDeviceBody
import com.welviro.api.type.RegisterDeviceBody
import retrofit.client.Response
import retrofit.http.Body
import retrofit.http.POST
import retrofit.http.PUT
import rx.Observable

interface DeviceRegistrationService {
    @PUT("/mobile/v1/device/registration")
    fun registerDevice(@Body registerDeviceBody: RegisterDeviceBody): Observable<Response>

    @POST("/mobile/v1/device/registration")
    fun deregisterDevice(@Body deregisterDeviceBody: DeregisterDeviceBody): Observable<Response>
}
