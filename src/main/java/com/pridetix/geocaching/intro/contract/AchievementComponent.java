package com.pridetix.geocaching.intro.contract;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.activities.AchievementActivity;
import com.pridetix.geocaching.intro.analytics.bigquery.BigQueryUtil;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.GeocacheFetcher;
import com.pridetix.geocaching.intro.fetch.GeocacheNavigator;
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.presenters.AchievementPresenter;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata;
import com.pridetix.geocaching.intro.util.FeatureFlags;

@kotlin.Metadata(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001:\u0001\u0006J\u0012\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005H&\u00a8\u0006\u0007", d2 = {"Lcom/pridetix/geocaching/intro/mvp/AchievementMvp$AchievementComponent;",
        "", "inject", "", "activity", "Lcom/pridetix/geocaching/intro/activities/AchievementActivity;",
        "AchievementModule", "app_productionRelease"}, mv = {1, 1, 16})
public abstract interface AchievementComponent
{
  public abstract void inject(AchievementActivity activity);
  
  public static final class AchievementModule
  {
    private final String cacheCode;
    private final String cacheGuid;
    private final String cacheName;
    private final String cacheUrl;
    private final Long logDate;
    private final GeocacheLogTypeMetadata metadata;
    private final String ownerGuid;
    private final String ownerName;
    private final long timestamp;
    private final int typeId;
    
    public AchievementModule(GeocacheLogTypeMetadata metadata, int typeId, String cacheName, String cacheCode, String ownerName, String ownerGuid, String cacheGuid, String cacheUrl, long timestamp, Long logDate)
    {
      this.metadata = metadata;
      this.typeId = typeId;
      this.cacheName = cacheName;
      this.cacheCode = cacheCode;
      this.ownerName = ownerName;
      this.ownerGuid = ownerGuid;
      this.cacheGuid = cacheGuid;
      this.cacheUrl = cacheUrl;
      this.timestamp = timestamp;
      this.logDate = logDate;
    }
    
    public final MapPresenter createPresenter(GeocacheNavigator navigator, UserProfile user, GeocacheService geocacheService, BigQueryUtil bigQueryUtil, GeocacheFetcher geocacheFetcher, GeocacheDatabase dbHelper, GeocacheCollectionProvider geocacheCollectionProvider, FeatureFlags networkMonitor, UserPreferences userPreferences, OnboardingStore onboardingFlags, SuggestionFlowState suggestionFlowState)
    {
      return new AchievementPresenter(navigator, user, geocacheService, bigQueryUtil, geocacheFetcher, dbHelper, geocacheCollectionProvider, networkMonitor, userPreferences, onboardingFlags, suggestionFlowState, this.metadata, this.typeId, this.cacheName, this.cacheCode, this.ownerName, this.ownerGuid, this.cacheGuid, this.cacheUrl, this.timestamp, this.logDate);
    }
  }
}
