/*
 * Creates PushDeregistrationWorker instances from the Android context, the work parameters and a
 * DeviceRegistrationApi held behind a provider. Instances of the factory come only from create,
 * because the constructor is private. get pulls the API from the provider and delegates to
 * newInstance, which also accepts an explicit API.
 */
package app.lorravia;

import android.content.Context;

import androidx.work.WorkerParameters;

import bg.Provider;

import com.pridetix.geocaching.intro.network.api.push.DeviceRegistrationApi;
import com.pridetix.geocaching.intro.worker.PushDeregistrationWorker;

public final class PushDeregistrationWorkerFactory {
  private final Provider<DeviceRegistrationApi> deviceRegistrationApi;

  private PushDeregistrationWorkerFactory(
      Provider<DeviceRegistrationApi> deviceRegistrationApi) {
    this.deviceRegistrationApi = deviceRegistrationApi;
  }

  public static PushDeregistrationWorkerFactory create(
      Provider<DeviceRegistrationApi> deviceRegistrationApi) {
    return new PushDeregistrationWorkerFactory(deviceRegistrationApi);
  }

  public static PushDeregistrationWorker newInstance(Context context,
      WorkerParameters workerParameters, DeviceRegistrationApi deviceRegistrationApi) {
    return new PushDeregistrationWorker(context, workerParameters, deviceRegistrationApi);
  }

  public PushDeregistrationWorker get(Context context, WorkerParameters workerParameters) {
    // The provider is read on each call, so every worker gets the API instance the provider
    // returns at that time.
    return newInstance(context, workerParameters, deviceRegistrationApi.get());
  }
}
