/*
 * Lets ServerUnlockedCachesWorkerFactory serve as a WorkerFactory and registers it as a
 * Provider<Object> entry. createWorker forwards the context and parameters to the factory's get
 * and returns the built worker.
 */
package app.lorravia;

import android.content.Context;

import androidx.work.WorkerParameters;

import bg.InstanceFactory;
import bg.Provider;

import com.pridetix.geocaching.intro.injection.WorkerFactory;
import com.pridetix.geocaching.intro.worker.ServerUnlockedCachesWorker;

public final class ServerUnlockedCachesWorkerBinding implements WorkerFactory {
  private final ServerUnlockedCachesWorkerFactory factory;

  ServerUnlockedCachesWorkerBinding(ServerUnlockedCachesWorkerFactory factory) {
    this.factory = factory;
  }

  /**
   * Each call wraps the given factory in a new binding.
   */
  public static Provider<Object> provide(ServerUnlockedCachesWorkerFactory factory) {
    return InstanceFactory.create(new ServerUnlockedCachesWorkerBinding(factory));
  }

  @Override
  public ServerUnlockedCachesWorker createWorker(Context context, WorkerParameters parameters) {
    return factory.get(context, parameters);
  }
}
