package com.pridetix.geocaching.intro.messagecenter.igc;

import android.app.IntentService;
import android.content.Intent;

import com.pridetix.geocaching.intro.analytics.crashlytics.logging.CrashlyticsLogger;
import com.pridetix.geocaching.intro.messagecenter.igc2.MessageRepository;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00192\u00020\u0001:\u0001\u0019B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0015\u001a\u00020\u00162\b\u0010\u0017\u001a\u0004\u0018\u00010\u0018H\u0014R\u001e\u0010\u0003\u001a\u00020\u00048\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001e\u0010\t\u001a\u00020\n8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001e\u0010\u000f\u001a\u00020\u00108\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014\u00a8\u0006\u001a"}, d2 = {"Lcom/pridetix/geocaching/intro/messagecenter/igc/ConversationSyncIntentService;", "Landroid/app/IntentService;", "()V", "igcDatabaseHelper", "Lcom/pridetix/geocaching/intro/db/igc/IGCDatabaseHelper;", "getIgcDatabaseHelper", "()Lcom/pridetix/geocaching/intro/db/igc/IGCDatabaseHelper;", "setIgcDatabaseHelper", "(Lcom/pridetix/geocaching/intro/db/igc/IGCDatabaseHelper;)V", "inGameCommunication", "Lcom/pridetix/geocaching/intro/api/igc/InGameCommunication;", "getInGameCommunication", "()Lcom/pridetix/geocaching/intro/api/igc/InGameCommunication;", "setInGameCommunication", "(Lcom/pridetix/geocaching/intro/api/igc/InGameCommunication;)V", "user", "Lcom/pridetix/geocaching/intro/model/User;", "getUser", "()Lcom/pridetix/geocaching/intro/model/User;", "setUser", "(Lcom/pridetix/geocaching/intro/model/User;)V", "onHandleIntent", "", "intent", "Landroid/content/Intent;", "Companion", "app_productionRelease"}, mv = {1, 1, 16})
public final class ConversationSyncIntentService extends IntentService {
  public static final ConversationSyncIntentService.Companion Companion = new Companion((DefaultConstructorMarker)null);
  
  public UserProfile user;
  
  public MessageRepository inGameCommunication;
  
  public IgcDatabaseHelper igcDatabaseHelper;
  
  public ConversationSyncIntentService()
  {
    super("ConversationSyncIntentService");
  }
  
  @Override
  protected void onHandleIntent(Intent intent)
  {
    ServiceLocator.getInstance().inject(this);
    CrashlyticsLogger.INSTANCE.logEventPair("ConversationSyncIntentService", "Conversation sync started!");
    if (user == null) {
      Intrinsics.throwUninitializedPropertyAccessException("user");
    }
    if (user.getAccessToken() == null)
    {
      // 6 is the error log priority
      CrashlyticsLogger.INSTANCE.logEventWithId(6, "ConversationSyncIntentService", "Conversation sync failed, not logged in!");
      return;
    }
    MessageRepository communication = inGameCommunication;
    if (communication == null) {
      Intrinsics.throwUninitializedPropertyAccessException("inGameCommunication");
    }
    IgcDatabaseHelper databaseHelper = igcDatabaseHelper;
    if (databaseHelper == null) {
      Intrinsics.throwUninitializedPropertyAccessException("igcDatabaseHelper");
    }
    ConversationSyncKt.downloadAndDeleteConversations(communication, databaseHelper);
  }
  
  public static final class Companion {
    private Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
