/*
 * Wraps PushRegistrationWorkerFactory so it satisfies WorkerFactory and can be supplied as a
 * Provider<Object>. createWorker returns what the factory's get builds from the given context and
 * parameters.
 */
package app.lorravia;

import android.content.Context;

import androidx.work.WorkerParameters;

import bg.InstanceFactory;
import bg.Provider;

import com.pridetix.geocaching.intro.injection.WorkerFactory;
import com.pridetix.geocaching.intro.worker.PushRegistrationWorker;

public final class PushRegistrationWorkerBinding implements WorkerFactory {
  private final PushRegistrationWorkerFactory factory;

  PushRegistrationWorkerBinding(PushRegistrationWorkerFactory factory) {
    this.factory = factory;
  }

  /**
   * Each invocation builds a fresh binding around the factory passed in.
   */
  public static Provider<Object> provide(PushRegistrationWorkerFactory factory) {
    return InstanceFactory.create(new PushRegistrationWorkerBinding(factory));
  }

  @Override
  public PushRegistrationWorker createWorker(Context context, WorkerParameters parameters) {
    return factory.get(context, parameters);
  }
}
