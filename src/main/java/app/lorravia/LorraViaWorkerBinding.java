/*
 * Exposes LorraViaWorkerFactory through the WorkerFactory interface and packages it as a
 * Provider<Object> entry. createWorker passes the context and parameters unchanged to the
 * factory's get.
 */
package app.lorravia;

import android.content.Context;

import androidx.work.WorkerParameters;

import bg.InstanceFactory;
import bg.Provider;

import com.pridetix.geocaching.intro.injection.WorkerFactory;
import com.pridetix.geocaching.intro.worker.LorraViaWorker;

public final class LorraViaWorkerBinding implements WorkerFactory {
  private final LorraViaWorkerFactory factory;

  LorraViaWorkerBinding(LorraViaWorkerFactory factory) {
    this.factory = factory;
  }

  /**
   * A new binding is created around the supplied factory on each call.
   */
  public static Provider<Object> provide(LorraViaWorkerFactory factory) {
    return InstanceFactory.create(new LorraViaWorkerBinding(factory));
  }

  @Override
  public LorraViaWorker createWorker(Context context, WorkerParameters parameters) {
    return factory.get(context, parameters);
  }
}
