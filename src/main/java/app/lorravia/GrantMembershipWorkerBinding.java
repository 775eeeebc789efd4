/*
 * Adapts GrantMembershipWorkerFactory to the WorkerFactory interface so the worker can be
 * registered as a Provider<Object> entry. createWorker hands the context and parameters straight
 * to the factory's get.
 */
package app.lorravia;

import android.content.Context;

import androidx.work.WorkerParameters;

import bg.InstanceFactory;
import bg.Provider;

import com.pridetix.geocaching.intro.injection.WorkerFactory;
import com.pridetix.geocaching.intro.worker.GrantMembershipWorker;

public final class GrantMembershipWorkerBinding implements WorkerFactory {
  private final GrantMembershipWorkerFactory factory;

  GrantMembershipWorkerBinding(GrantMembershipWorkerFactory factory) {
    this.factory = factory;
  }

  /**
   * Each call wraps the given factory in a new binding before returning it as a provider.
   */
  public static Provider<Object> provide(GrantMembershipWorkerFactory factory) {
    return InstanceFactory.create(new GrantMembershipWorkerBinding(factory));
  }

  @Override
  public GrantMembershipWorker createWorker(Context context, WorkerParameters parameters) {
    return factory.get(context, parameters);
  }
}
