package com.pridetix.geocaching.intro.messagecenter.igc;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.pridetix.geocaching.intro.analytics.crashlytics.logging.CrashlyticsLogger;
import com.pridetix.geocaching.intro.messagecenter.igc2.MessageRepository;
import com.pridetix.geocaching.intro.di.ChildWorkerFactory;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u000f2\u00020\u0001:\u0002\u000f\u0010B3\b\u0007\u0012\b\b\u0001\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0001\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u0012\u0006\u0010\n\u001a\u00020\u000b\u00a2\u0006\u0002\u0010\fJ\b\u0010\r\u001a\u00020\u000eH\u0016R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0011"}, d2 = {"Lcom/pridetix/geocaching/intro/messagecenter/igc/ConversationSyncWorker;", "Landroidx/work/Worker;", "appContext", "Landroid/content/Context;", "params", "Landroidx/work/WorkerParameters;", "user", "Lcom/pridetix/geocaching/intro/model/User;", "inGameCommunication", "Lcom/pridetix/geocaching/intro/api/igc/InGameCommunication;", "igcDatabaseHelper", "Lcom/pridetix/geocaching/intro/db/igc/IGCDatabaseHelper;", "(Landroid/content/Context;Landroidx/work/WorkerParameters;Lcom/pridetix/geocaching/intro/model/User;Lcom/pridetix/geocaching/intro/api/igc/InGameCommunication;Lcom/pridetix/geocaching/intro/db/igc/IGCDatabaseHelper;)V", "doWork", "Landroidx/work/ListenableWorker$Result;", "Companion", "Factory", "app_productionRelease"}, mv = {1, 1, 16})
public final class ConversationSyncWorker
  extends Worker
{
  public static final Companion Companion = new Companion(null);
  private final IgcDatabaseHelper igcDatabaseHelper;
  private final MessageRepository inGameCommunication;
  private final UserProfile user;
  
  public ConversationSyncWorker(Context appContext, WorkerParameters params, UserProfile user, MessageRepository inGameCommunication, IgcDatabaseHelper igcDatabaseHelper)
  {
    super(appContext, params);
    this.user = user;
    this.inGameCommunication = inGameCommunication;
    this.igcDatabaseHelper = igcDatabaseHelper;
  }
  
  @Override
  public ListenableWorker.Result doWork()
  {
    CrashlyticsLogger.INSTANCE.logEventPair("ConversationSyncWorker", "Conversation sync started!");
    if (user.getAccessToken() == null)
    {
      // 6 is the error log priority
      CrashlyticsLogger.INSTANCE.logEventWithId(6, "ConversationSyncWorker", "Conversation sync failed, not logged in!");
      ListenableWorker.Result result = ListenableWorker.Result.failure();
      Intrinsics.checkExpressionValueIsNotNull(result, "Result.failure()");
      return result;
    }
    ConversationSyncKt.downloadAndDeleteConversations(inGameCommunication, igcDatabaseHelper);
    return new ListenableWorker.Result.Success();
  }
  
  public static final void enqueue(Context context)
  {
    Companion.enqueue(context);
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
    
    private final OneTimeWorkRequest buildRequest()
    {
      Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
      Intrinsics.checkExpressionValueIsNotNull(constraints, "Constraints.Builder()\n  \u2026                 .build()");
      OneTimeWorkRequest request = (OneTimeWorkRequest)((OneTimeWorkRequest.Builder)((OneTimeWorkRequest.Builder)new OneTimeWorkRequest.Builder(ConversationSyncWorker.class).addTag("ConversationSyncWorker")).setConstraints(constraints)).build();
      Intrinsics.checkExpressionValueIsNotNull(request, "OneTimeWorkRequest.Build\u2026                 .build()");
      return request;
    }
    
    public final void enqueue(Context context)
    {
      Intrinsics.checkParameterIsNotNull(context, "context");
      WorkManager.getInstance(context).enqueue(buildRequest());
    }
  }
  
  public static abstract interface Factory
    extends ChildWorkerFactory
  {}
}
