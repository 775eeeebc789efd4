/*
 * Builds TOUWorker instances from the Android context, the work parameters and a SettingsApi held
 * behind a provider. Factories come only from create, because the constructor is private.
 */
package app.lorravia;

import android.content.Context;

import androidx.work.WorkerParameters;

import bg.Provider;

import com.pridetix.geocaching.intro.network.api.settings.SettingsApi;
import com.pridetix.geocaching.intro.worker.TOUWorker;

public final class TouWorkerFactory {
  private final Provider<SettingsApi> settingsApi;

  private TouWorkerFactory(Provider<SettingsApi> settingsApi) {
    this.settingsApi = settingsApi;
  }

  public static TouWorkerFactory create(Provider<SettingsApi> settingsApi) {
    return new TouWorkerFactory(settingsApi);
  }

  public static TOUWorker newInstance(Context context, WorkerParameters workerParameters,
      SettingsApi settingsApi) {
    return new TOUWorker(context, workerParameters, settingsApi);
  }

  public TOUWorker get(Context context, WorkerParameters workerParameters) {
    // The SettingsApi is fetched from its provider on each call before newInstance builds the
    // worker.
    return newInstance(context, workerParameters, settingsApi.get());
  }
}
