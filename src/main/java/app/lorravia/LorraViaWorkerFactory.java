/*
 * Builds LorraViaWorker instances. Each one needs a GeocacheDatabaseHelper, a GeocacheService and
 * a CurrentUser from stored providers, along with the Android context and work parameters. The
 * constructor is private, so factories come only from create. get resolves the three providers and
 * passes them to newInstance.
 */
package app.lorravia;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.database.GeocacheDatabaseHelper;

import bg.Provider;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.worker.LorraViaWorker;

public final class LorraViaWorkerFactory {
  private final Provider<GeocacheDatabaseHelper> coordRepository;

  private final Provider<GeocacheService> geocacheService;

  private final Provider<CurrentUser> userModel;

  private LorraViaWorkerFactory(Provider<GeocacheDatabaseHelper> coordRepository,
      Provider<GeocacheService> geocacheService, Provider<CurrentUser> userModel) {
    this.coordRepository = coordRepository;
    this.geocacheService = geocacheService;
    this.userModel = userModel;
  }

  public static LorraViaWorkerFactory create(Provider<GeocacheDatabaseHelper> coordRepository,
      Provider<GeocacheService> geocacheService, Provider<CurrentUser> userModel) {
    return new LorraViaWorkerFactory(coordRepository, geocacheService, userModel);
  }

  /**
   * Unlike the other worker factories here, this one takes the dependencies first and the context
   * and work parameters last, matching the LorraViaWorker constructor.
   */
  public static LorraViaWorker newInstance(GeocacheDatabaseHelper coordRepository,
      GeocacheService geocacheService, CurrentUser userModel, Context context,
      WorkerParameters workerParameters) {
    return new LorraViaWorker(coordRepository, geocacheService, userModel, context,
        workerParameters);
  }

  public LorraViaWorker get(Context context, WorkerParameters workerParameters) {
    // All three providers are queried on every call, in this argument order, so no worker reuses a
    // value fetched for an earlier one.
    return newInstance(coordRepository.get(), geocacheService.get(), userModel.get(), context, workerParameters);
  }
}
