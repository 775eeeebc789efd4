package com.pridetix.geocaching.intro.messagecenter.igc;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.api.igc.InGameCommunication;
import com.pridetix.geocaching.intro.db.igc.IGCDatabaseHelper;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Message;
import com.squareup.otto.Bus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Metadata;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Metadata(
        d1 = {"\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003\u0018\0 %2\u00020\u0001:\u0001%B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020 H\u0002J\b\u0010!\u001a\u00020\u001cH\u0016J\u0012\u0010\"\u001a\u00020#2\b\u0010\u001d\u001a\u0004\u0018\u00010\u001eH\u0016J\u0012\u0010$\u001a\u00020#2\b\u0010\u001d\u001a\u0004\u0018\u00010\u001eH\u0016R\u001e\u0010\u0003\u001a\u00020\u00048\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001e\u0010\t\u001a\u00020\n8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001e\u0010\u000f\u001a\u00020\u00108\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u001e\u0010\u0015\u001a\u00020\u00168\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0018\"\u0004\b\u0019\u0010\u001a\u00a8\u0006&"}, d2 = {"Lcom/pridetix/geocaching/intro/messagecenter/igc/IGCSyncJobService;", "Lcom/firebase/jobdispatcher/JobService;", "()V", "bus", "Lcom/squareup/otto/Bus;", "getBus", "()Lcom/squareup/otto/Bus;", "setBus", "(Lcom/squareup/otto/Bus;)V", "dbHelper", "Lcom/pridetix/geocaching/intro/db/igc/IGCDatabaseHelper;", "getDbHelper", "()Lcom/pridetix/geocaching/intro/db/igc/IGCDatabaseHelper;", "setDbHelper", "(Lcom/pridetix/geocaching/intro/db/igc/IGCDatabaseHelper;)V", "inGameCommunication", "Lcom/pridetix/geocaching/intro/api/igc/InGameCommunication;", "getInGameCommunication", "()Lcom/pridetix/geocaching/intro/api/igc/InGameCommunication;", "setInGameCommunication", "(Lcom/pridetix/geocaching/intro/api/igc/InGameCommunication;)V", "user", "Lcom/pridetix/geocaching/intro/model/User;", "getUser", "()Lcom/pridetix/geocaching/intro/model/User;", "setUser", "(Lcom/pridetix/geocaching/intro/model/User;)V", "doWork", "", "job", "Lcom/firebase/jobdispatcher/JobParameters;", "extras", "Landroid/os/Bundle;", "onCreate", "onStartJob", "", "onStopJob", "Companion", "app_productionRelease"},
        mv = {1, 1, 16}
)
public final class IGCSyncJobService extends JobService {
   public static final IGCSyncJobService.Companion Companion = new IGCSyncJobService.Companion();
   public InGameCommunication inGameCommunication;
   public IGCDatabaseHelper dbHelper;
   public User user;
   public Bus bus;

   public final IGCDatabaseHelper getDbHelper() {
      return this.dbHelper;
   }

   public final InGameCommunication getInGameCommunication() {
      return this.inGameCommunication;
   }

   public final User getUser() {
      return this.user;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      ServiceLocator.getInstance().inject(this);
   }

   @Override
   public boolean onStartJob(final JobParameters job) {
      User currentUser = this.user;

      final boolean signedIn;
      if(currentUser.getAccessToken() == null) {
         signedIn = false;
      } else {
         signedIn = true;
      }

      boolean started;
      if(!signedIn) {
         started = false;
      } else {
         if(job != null) {
            Bundle it = job.getExtras();
            if(it != null) {
               this.doWork(job, it);
               started = true;
               return started;
            }
         }

         started = false;
      }

      return started;
   }

   @Override
   public boolean onStopJob(JobParameters job) {
      return false;
   }

   private final void doWork(final JobParameters job, Bundle extras) {
      final String conversationId = extras.getString("ConversationId");
      final boolean shouldNotify = extras.getBoolean("com.pridetix.geocaching.intro.messagecenter.igc.IGCSyncJobService.SHOULD_NOTIFY");
      long lastTimestamp = IGCNotificationReceiver.getLastTimestamp(this);
      InGameCommunication communication = this.inGameCommunication;

      communication.fetchRecentConversations(100).c(new Func1() {
         public final Observable call(List<Conversation> it) {
            return IGCSyncJobService.this.getInGameCommunication().syncMessages(100, conversationId);
         }

         @Override
         public Object call(Object o) {
            return call((List<Conversation>) o);
         }
      }).m().b(new ShouldNotifyFilter(shouldNotify)).e(new Func1() {
         public final List call(List<List<Message>> syncedMessages) {
            return IGCSyncJobService.this.getDbHelper().getUnreadConversations(IGCSyncJobService.this.getUser().getPublicGuid2());
         }

         @Override
         public Object call(Object o) {
            return call((List<List<Message>>) o);
         }
      }).d(IdentityListMapper.INSTANCE).b(new RecentConversationFilter(lastTimestamp)).m().e(new Func1() {
         public final Notification call(List<Conversation> conversations) {
            NotificationCompat.Builder builder = MessageCenterNotifications.createIGCNotificationBuilder(IGCSyncJobService.this);
            builder.c(true);
            builder.a(System.currentTimeMillis());
            builder.d(R.drawable.ico_status_bar);
            builder.a(ContextCompat.getColor(IGCSyncJobService.this.getApplicationContext(), R.color.gc_emerald));
            builder.b(-1);
            builder.a("msg");
            builder.c(1);
            Intent deleteIntent = new Intent("com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.DELETE");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(IGCSyncJobService.this.getApplicationContext(), 0, deleteIntent, 134217728);
            builder.b(pendingIntent);
            builder.a(true);
            Object notification;
            if(conversations != null && !conversations.isEmpty()) {
               if(conversations.size() == 1) {
                  IGCSyncJobService service = IGCSyncJobService.this;
                  User user = service.getUser();
                  Conversation conversation = (Conversation)conversations.get(0);
                  notification = MessageCenterNotifications.buildBigTextStyleNotification(service, builder, user, conversation);
               } else {
                  IGCSyncJobService service = IGCSyncJobService.this;
                  notification = MessageCenterNotifications.buildInboxStyleNotification(service, builder, service.getUser(), conversations);
               }
            } else {
               notification = null;
            }

            return (Notification)notification;
         }

         @Override
         public Object call(Object o) {
            return call((List<Conversation>) o);
         }
      }).b(NonNullNotificationFilter.INSTANCE).d(new Action0() {
         @Override
         public final void call() {
            IGCSyncJobService.this.jobFinished(job, false);
         }
      }).b(2L, TimeUnit.SECONDS).b(Schedulers.d()).a(AndroidSchedulers.mainThread()).a(new SimpleSubscriber<Notification>() {
         @Override
         public void onNext(Notification note) {
            MessageCenterNotifications.notify(IGCSyncJobService.this, note);
         }
      });
   }

   public static final void schedule(Context context, Intent incomingIntent, boolean shouldNotify) {
      Companion.enqueue(context, incomingIntent, shouldNotify);
   }

   public static final class Companion {
      private final Bundle buildBundle(Context context, Intent incomingIntent, boolean shouldNotify) {
         Bundle jobBundle = new Bundle();
         jobBundle.putAll(incomingIntent.getExtras());
         jobBundle.putBoolean("com.pridetix.geocaching.intro.messagecenter.igc.IGCSyncJobService.SHOULD_NOTIFY", shouldNotify);
         return jobBundle;
      }

      public final void enqueue(Context context, Intent incomingIntent, boolean shouldNotify) {
         Bundle jobBundle = this.buildBundle(context, incomingIntent, shouldNotify);
         FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
         Job.Builder builder = dispatcher.newJobBuilder();
         builder.setService(IGCSyncJobService.class);
         builder.setExtras(jobBundle);
         builder.setTag("com.pridetix.geocaching.intro.messagecenter.igc.IGCSyncJobService.job");
         builder.a(false);
         dispatcher.a(builder.build());
      }

      private Companion() {
      }
   }
}
