/*
 * Lets TouWorkerFactory act as a WorkerFactory and registers it as a Provider<Object> entry.
 * createWorker delegates to the factory's get.
 */
package app.lorravia;

import android.content.Context;

import androidx.work.WorkerParameters;

import bg.InstanceFactory;
import bg.Provider;

import com.pridetix.geocaching.intro.injection.WorkerFactory;
import com.pridetix.geocaching.intro.worker.TOUWorker;

public final class TouWorkerBinding implements WorkerFactory {
  private final TouWorkerFactory factory;

  TouWorkerBinding(TouWorkerFactory factory) {
    this.factory = factory;
  }

  /**
   * Each call creates a new binding around the factory passed in.
   */
  public static Provider<Object> provide(TouWorkerFactory factory) {
    return InstanceFactory.create(new TouWorkerBinding(factory));
  }

  @Override
  public TOUWorker createWorker(Context context, WorkerParameters parameters) {
    return factory.get(context, parameters);
  }
}
