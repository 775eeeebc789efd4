/*
 * Creates PushRegistrationWorker instances from the Android context, the work parameters and a
 * DeviceRegistrationApi held behind a provider. Because the constructor is private, factories come
 * only from create. get pulls the API from the provider and delegates to newInstance, which also
 * accepts an explicit API.
 */
package app.lorravia;

import android.content.Context;

import androidx.work.WorkerParameters;

import bg.Provider;

import com.pridetix.geocaching.intro.network.api.push.DeviceRegistrationApi;
import com.pridetix.geocaching.intro.worker.PushRegistrationWorker;

public final class PushRegistrationWorkerFactory {
  private final Provider<DeviceRegistrationApi> deviceRegistrationApi;

  private PushRegistrationWorkerFactory(
      Provider<DeviceRegistrationApi> deviceRegistrationApi) {
    this.deviceRegistrationApi = deviceRegistrationApi;
  }

  public static PushRegistrationWorkerFactory create(
      Provider<DeviceRegistrationApi> deviceRegistrationApi) {
    return new PushRegistrationWorkerFactory(deviceRegistrationApi);
  }

  public static PushRegistrationWorker newInstance(Context context,
      WorkerParameters workerParameters, DeviceRegistrationApi deviceRegistrationApi) {
    return new PushRegistrationWorker(context, workerParameters, deviceRegistrationApi);
  }

  public PushRegistrationWorker get(Context context, WorkerParameters workerParameters) {
    // The provider is read on each call, so every worker gets the API instance the provider
    // returns at that time.
    return newInstance(context, workerParameters, deviceRegistrationApi.get());
  }
}
