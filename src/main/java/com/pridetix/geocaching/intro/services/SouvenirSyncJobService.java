/*
 * Runs a background job that, when the user has an access token, pulls souvenirs page by page from
 * the souvenir service and saves each batch into the local repository as notification records. The
 * companion schedules the first run and chains follow-up runs. It passes a run counter in the job
 * extras, so a run that completes reschedules itself until the counter reaches 5. cancelSync stops
 * the chain. The paging source keeps its continuation token in preferences between runs.
 */
package com.pridetix.geocaching.intro.services;

import android.content.Context;
import android.os.Bundle;

import rx.preferences.RxSharedPreferences;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Trigger;
import com.welviro.api.souvenirs.Souvenir;
import com.welviro.api.souvenirs.SouvenirService;
import com.welviro.api.type.PagedResponse;
import com.pridetix.geocaching.intro.analytics.crashlytics.logging.CrashlyticsLogger;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import com.pridetix.geocaching.intro.souvenirs.model.SouvenirModel;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.souvenirs.notification.model.SouvenirNotification;
import com.pridetix.geocaching.intro.util.PagedCycler;

import java.util.ArrayList;
import java.util.List;

import k.d0.l_2;
import rx.subscriptions.CompositeSubscription;

public final class SouvenirSyncJobService extends JobService {
   /**
    * These public fields are filled by the inject call in onCreate and stay null until it runs.
    */
   public UserProfile user;
   public SouvenirService service;
   public SouvenirRepository souvenirNotificationDbManager;
   public RxSharedPreferences rxPrefs;
   /**
    * Paging source for the sync. The token it reads and writes is saved under a fixed preference
    * key, so a later run starts from the token the last one stored. Each page request passes the
    * page number, page size and that token to the service.
    */
   private final PagedCycler<Souvenir> souvenirPagingSource = new PagedCycler<Souvenir>() {
      @Override
      public String getToken() {
         // Returns null when no token has been saved yet, for example on the very first run.
         return (String)SouvenirSyncJobService.this.getRxPrefs$app_productionRelease().getString("com.pridetix.geocaching.intro.services.SouvenirSyncJobService.TOKEN", (String)null).b();
      }

      @Override
      public void setToken(String token) {
         SouvenirSyncJobService.this.getRxPrefs$app_productionRelease().b("com.pridetix.geocaching.intro.services.SouvenirSyncJobService.TOKEN").a(token);
      }

      @Override
      public q.e_2<PagedResponse<Souvenir>> fetchPage(int pageNumber, int pageSize, String token) {
         return SouvenirSyncJobService.this.getService$app_productionRelease().souvenirs(pageNumber, pageSize, token);
      }
   };
   /**
    * Holds the sync subscription so that onDestroy can unsubscribe it if the service is torn down
    * partway through a job.
    */
   private final CompositeSubscription subscriptions;
   public static final SouvenirSyncJobService.Companion Companion = new SouvenirSyncJobService.Companion();

   public final RxSharedPreferences getRxPrefs$app_productionRelease() {
      return this.rxPrefs;
   }

   public final SouvenirService getService$app_productionRelease() {
      return this.service;
   }

   public final SouvenirRepository getSouvenirNotificationDbManager$app_productionRelease() {
      return this.souvenirNotificationDbManager;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Injection must happen here, before onStartJob reads user and service, or those fields are
      // still null.
      ServiceLocator.getComponent().inject(this);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.subscriptions.a();
   }

   @Override
   public boolean onStartJob(JobParameters params) {
      String jobTag = "SouvenirSyncJobService";
      CrashlyticsLogger.INSTANCE.logMessage(jobTag, "starting job");
      // Without an access token there is nothing to fetch. Returning false tells the dispatcher
      // that no work is still running, and no follow-up run is scheduled.
      if (this.user.getAccessToken() == null) {
         CrashlyticsLogger.INSTANCE.logMessage(jobTag, "user token null, killing job");
         return false;
      } else {
         // Fetch the souvenir pages, map them to models and store them as notifications.
         this.subscriptions.a(this.souvenirPagingSource.cycle(50).b(q.t.a.d()).a(3L).e(SouvenirToEntityMapper.INSTANCE).a(q.t.a.d()).a(new SimpleSubscriber<List<SouvenirModel>>() {
            @Override
            public void onNext(List<SouvenirModel> list) {
               // Each emitted list is saved as soon as it arrives, so earlier batches are written
               // before later pages are handled.
               SouvenirRepository repository = SouvenirSyncJobService.this.getSouvenirNotificationDbManager$app_productionRelease();
               ArrayList<SouvenirNotification> notifications = new ArrayList<>(l_2.a((Iterable)list, 10));
               for (SouvenirModel souvenir : list) {
                  // Only the id, title, image URL and found date are copied into the notification
                  // record.
                  notifications.add(new SouvenirNotification(souvenir.getId(), souvenir.getTitle(), souvenir.getImageUrl(), souvenir.getFoundDate()));
               }

               repository.saveSouvenirs(notifications);
            }

            @Override
            public void onCompleted() {
               CrashlyticsLogger.INSTANCE.logMessage(jobTag, "job complete");
               Bundle extras = params.getExtras();
               // The extra counts how many times the job has been run in a row.
               int invokeCount;
               if (extras != null) {
                  invokeCount = extras.getInt("com.pridetix.geocaching.intro.services.SouvenirSyncJobService.IS_INITIAL", 0);
               } else {
                  invokeCount = 0;
               }

               // Worked chain: the initial job carries 1, so runs with counts 1 to 4 each enqueue
               // a successor with count plus one, and the run with count 5 stops. A job without
               // extras counts as 0 and enqueues count 1.
               if (invokeCount < 5) {
                  CrashlyticsLogger.INSTANCE.logMessage(jobTag, "max invokes on job, scheduling again with delay");
                  Companion.enqueueNextSync(SouvenirSyncJobService.this, invokeCount);
               }

               // Passing false means this run is not retried; further runs come only from the
               // enqueue above.
               SouvenirSyncJobService.this.jobFinished(params, false);
            }

            @Override
            public void onError(Throwable e) {
               CrashlyticsLogger.INSTANCE.logMessage(jobTag, "error on job");
               CrashlyticsLogger.INSTANCE.logThrowable(e);
               // An error ends the chain, because no successor is enqueued on this path.
               SouvenirSyncJobService.this.jobFinished(params, false);
            }
         }));
         // Returning true keeps the job open until one of the callbacks above calls jobFinished.
         return true;
      }
   }

   @Override
   public boolean onStopJob(JobParameters params) {
      // Returning false asks the dispatcher not to reschedule a job that was stopped early.
      return false;
   }

   public SouvenirSyncJobService() {
      this.subscriptions = new CompositeSubscription();
   }

   public static final void startSync(Context context) {
      Companion.enqueueInitialSync(context);
   }

   public static final class Companion {
      /**
       * Starts the chain with counter 1 and sets no trigger, unlike enqueueNextSync.
       */
      public final void enqueueInitialSync(Context context) {
         FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
         Job.Builder builder = dispatcher.newJobBuilder();
         builder.setService(SouvenirSyncJobService.class);
         // Both enqueue methods and cancelSync use the same tag, which is how cancelSync finds the
         // scheduled job.
         builder.setTag("com.pridetix.geocaching.intro.services.SouvenirSyncJobService");
         Bundle extras = new Bundle(1);
         extras.putInt("com.pridetix.geocaching.intro.services.SouvenirSyncJobService.IS_INITIAL", 1);
         builder.setExtras(extras);
         builder.setConstraints(new int[]{2});
         builder.a(true);
         dispatcher.a(builder.build());
      }

      private final void enqueueNextSync(Context context, int prevCount) {
         FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
         Job.Builder builder = dispatcher.newJobBuilder();
         // Follow-up runs are scheduled within a window of 20 to 60 seconds.
         builder.setTrigger(Trigger.executionWindow(20, 60));
         builder.setService(SouvenirSyncJobService.class);
         builder.setTag("com.pridetix.geocaching.intro.services.SouvenirSyncJobService");
         Bundle extras = new Bundle(1);
         // Stores prevCount plus one, for example 3 after a run that carried 2.
         extras.putInt("com.pridetix.geocaching.intro.services.SouvenirSyncJobService.IS_INITIAL", prevCount + 1);
         builder.setExtras(extras);
         builder.setConstraints(new int[]{2});
         builder.a(false);
         dispatcher.a(builder.build());
      }

      public final void cancelSync(Context context) {
         FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
         dispatcher.cancel("com.pridetix.geocaching.intro.services.SouvenirSyncJobService");
         // Also removes every entry from the preference file named after this service.
         context.getSharedPreferences("com.pridetix.geocaching.intro.services.SouvenirSyncJobService.PREFS", 0).edit().clear().apply();
      }

      private Companion() {
      }
   }
}
