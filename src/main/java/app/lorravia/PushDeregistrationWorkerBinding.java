/*
 * Wraps PushDeregistrationWorkerFactory so it satisfies WorkerFactory and can be supplied as a
 * Provider<Object>. createWorker simply returns whatever the factory's get builds from the given
 * context and parameters.
 */
package app.lorravia;

import android.content.Context;

import androidx.work.WorkerParameters;

import bg.InstanceFactory;
import bg.Provider;

import com.pridetix.geocaching.intro.injection.WorkerFactory;
import com.pridetix.geocaching.intro.worker.PushDeregistrationWorker;

public final class PushDeregistrationWorkerBinding implements WorkerFactory {
  private final PushDeregistrationWorkerFactory factory;

  PushDeregistrationWorkerBinding(PushDeregistrationWorkerFactory factory) {
    this.factory = factory;
  }

  /**
   * Each invocation builds a fresh binding around the factory passed in.
   */
  public static Provider<Object> provide(PushDeregistrationWorkerFactory factory) {
    return InstanceFactory.create(new PushDeregistrationWorkerBinding(factory));
  }

  @Override
  public PushDeregistrationWorker createWorker(Context context, WorkerParameters parameters) {
    return factory.get(context, parameters);
  }
}
