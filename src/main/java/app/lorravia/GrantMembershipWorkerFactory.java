/*
 * Builds GrantMembershipWorker instances from the Android context and work parameters, plus a
 * CurrentUser and a BillingRepository taken from stored providers. The constructor is private, so
 * create is the only way to obtain a factory. get resolves both providers and passes everything to
 * newInstance, which callers can also use directly with explicit dependencies.
 */
package app.lorravia;

import android.content.Context;

import androidx.work.WorkerParameters;

import bg.Provider;

import com.pridetix.geocaching.intro.billing.BillingRepository;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.worker.GrantMembershipWorker;

public final class GrantMembershipWorkerFactory {
  private final Provider<CurrentUser> userModel;

  private final Provider<BillingRepository> billingRepository;

  private GrantMembershipWorkerFactory(Provider<CurrentUser> userModel,
      Provider<BillingRepository> billingRepository) {
    this.userModel = userModel;
    this.billingRepository = billingRepository;
  }

  public static GrantMembershipWorkerFactory create(Provider<CurrentUser> userModel,
      Provider<BillingRepository> billingRepository) {
    return new GrantMembershipWorkerFactory(userModel, billingRepository);
  }

  public static GrantMembershipWorker newInstance(Context context,
      WorkerParameters workerParameters, CurrentUser userModel, BillingRepository billingRepository) {
    return new GrantMembershipWorker(context, workerParameters, userModel, billingRepository);
  }

  public GrantMembershipWorker get(Context context, WorkerParameters workerParameters) {
    // Both providers are read on every call, not when the factory is built, so each worker
    // receives whatever they supply at that moment.
    return newInstance(context, workerParameters, userModel.get(), billingRepository.get());
  }
}
