/*
 * Builds ServerUnlockedCachesWorker instances from the Android context, the work parameters and a
 * GeocacheApi supplied by a provider. The private constructor makes create the only entry point.
 * get resolves the API and delegates to newInstance, which can also be called with an explicit
 * API.
 */
package app.lorravia;

import android.content.Context;

import androidx.work.WorkerParameters;

import bg.Provider;

import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi;
import com.pridetix.geocaching.intro.worker.ServerUnlockedCachesWorker;

public final class ServerUnlockedCachesWorkerFactory {
  private final Provider<GeocacheApi> geocacheApi;

  private ServerUnlockedCachesWorkerFactory(Provider<GeocacheApi> geocacheApi) {
    this.geocacheApi = geocacheApi;
  }

  public static ServerUnlockedCachesWorkerFactory create(
      Provider<GeocacheApi> geocacheApi) {
    return new ServerUnlockedCachesWorkerFactory(geocacheApi);
  }

  public static ServerUnlockedCachesWorker newInstance(Context context,
      WorkerParameters workerParameters, GeocacheApi geocacheApi) {
    return new ServerUnlockedCachesWorker(context, workerParameters, geocacheApi);
  }

  public ServerUnlockedCachesWorker get(Context context, WorkerParameters workerParameters) {
    // The provider is consulted on every call rather than once when the factory is created.
    return newInstance(context, workerParameters, geocacheApi.get());
  }
}
