/*
 * Retrofit interface for device registration: both methods use the same path, with PUT for
 * registerDevice and POST for deregisterDevice, each sending its body object and emitting the raw
 * Response.
 */
package com.welviro.api.push;

import com.welviro.api.type.DeregisterDeviceBody;
import com.welviro.api.type.RegisterDeviceBody;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.PUT;

import rx.Observable;

public interface DeviceRegistrationService {
  @POST("/mobile/v1/device/registration")
  public Observable<Response> deregisterDevice(@Body DeregisterDeviceBody deregisterDeviceBody);
  
  @PUT("/mobile/v1/device/registration")
  public Observable<Response> registerDevice(@Body RegisterDeviceBody registerDeviceBody);
}
