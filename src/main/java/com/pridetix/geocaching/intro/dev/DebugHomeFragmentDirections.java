package com.pridetix.geocaching.intro.dev;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pridetix.geocaching.intro.R;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0006\u0018\u0000 \u00032\u00020\u0001:\u0004\u0003\u0004\u0005\u0006B\u0007\b\u0002¢\u0006\u0002\u0010\u0002¨\u0006\u0007"}, d2 = {"Lcom/pridetix/geocaching/intro/dev/DebugHomeFragmentDirections;", "", "()V", "Companion", "ToGoDiscountPremiumActivity", "ToPremiumUpsellActivity", "ToSimulateTreasureAward", "app_productionRelease"}, mv = {1, 1, 16})
public final class DebugHomeFragmentDirections {
  public static final Companion Companion = new Companion(null);

  private DebugHomeFragmentDirections() {}

  public static final class Companion {
    private Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final NavDirections toCampaignMenu() {
      return new ActionOnlyNavDirections(R.id.toCampaignMenuActivity);
    }

    public final NavDirections toCurrentJwt() {
      return new ActionOnlyNavDirections(R.id.toCurrentJwtFrag);
    }

    public final NavDirections toFeatureFlagOverrideMenu() {
      return new ActionOnlyNavDirections(R.id.toFeatureFlagOverrideMenu);
    }

    public final NavDirections toGetCampaignResponse() {
      return new ActionOnlyNavDirections(R.id.toGetCampaignResponseFrag);
    }

    public final NavDirections toGoDiscountPremiumActivity(String discountAmount) {
      Intrinsics.checkNotNullParameter(discountAmount, "DiscountAmount");
      return new DebugHomeFragmentDirections.ToGoDiscountPremiumActivity(discountAmount);
    }

    public final NavDirections toPremiumUpsellActivity(boolean isNewUpsell, String upsellSource, String eventDataArgs) {
      Intrinsics.checkNotNullParameter(upsellSource, "upsellSource");
      Intrinsics.checkNotNullParameter(eventDataArgs, "eventDataArgs");
      return new DebugHomeFragmentDirections.ToPremiumUpsellActivity(isNewUpsell, upsellSource, eventDataArgs);
    }

    public final NavDirections toPromoMenu() {
      return new ActionOnlyNavDirections(R.id.toPromoMenuActivity);
    }

    // Fills in the defaults for the arguments whose bits are set in the mask.
    public static NavDirections toSimulateTreasureAward$default(Companion companion, boolean debugDigitalTreasureAward, String logType, String cacheCode, String ownerGuid, int mask, Object handler) {
      return companion.toSimulateTreasureAward((mask & 1) != 0 ? true : debugDigitalTreasureAward, logType, (mask & 4) != 0 ? "FAKEGEO" : cacheCode, (mask & 8) != 0 ? "owner_guid" : ownerGuid);
    }

    public final NavDirections toSimulateTreasureAward(boolean debugDigitalTreasureAward, String logType, String cacheCode, String ownerGuid) {
      Intrinsics.checkNotNullParameter(logType, "comPridetixGeocachingIntroActivitiesLogGeocacheActivityLOGTYPE");
      Intrinsics.checkNotNullParameter(cacheCode, "comPridetixGeocachingIntroActivitiesLogGeocacheActivityCACHECODE");
      Intrinsics.checkNotNullParameter(ownerGuid, "comPridetixGeocachingIntroActivitiesLogGeocacheActivityOWNERGUID");
      return new DebugHomeFragmentDirections.ToSimulateTreasureAward(debugDigitalTreasureAward, logType, cacheCode, ownerGuid);
    }
  }

  private static final class ToGoDiscountPremiumActivity implements NavDirections {
    private final String DiscountAmount;

    public ToGoDiscountPremiumActivity(String discountAmount) {
      Intrinsics.checkNotNullParameter(discountAmount, "DiscountAmount");
      DiscountAmount = discountAmount;
    }

    @Override
    public int getActionId() {
      return R.id.toGoDiscountPremiumActivity;
    }

    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      bundle.putString("DiscountAmount", DiscountAmount);
      return bundle;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (other instanceof ToGoDiscountPremiumActivity) {
          if (Intrinsics.areEqual(DiscountAmount, ((ToGoDiscountPremiumActivity)other).DiscountAmount))
            return true; 
        } 
        return false;
      } 
      return true;
    }

    public int hashCode() {
      String str = DiscountAmount;
      int i = 0;
      if (str != null)
        i = str.hashCode(); 
      return i;
    }

    public String toString() {
      return "ToGoDiscountPremiumActivity(DiscountAmount=" + DiscountAmount + ")";
    }
  }

  private static final class ToPremiumUpsellActivity implements NavDirections {
    private final String eventDataArgs;

    private final boolean isNewUpsell;

    private final String upsellSource;

    public ToPremiumUpsellActivity(boolean isNewUpsell, String upsellSource, String eventDataArgs) {
      Intrinsics.checkNotNullParameter(upsellSource, "upsellSource");
      Intrinsics.checkNotNullParameter(eventDataArgs, "eventDataArgs");
      this.isNewUpsell = isNewUpsell;
      this.upsellSource = upsellSource;
      this.eventDataArgs = eventDataArgs;
    }

    @Override
    public int getActionId() {
      return R.id.toPremiumUpsellActivity;
    }

    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      bundle.putBoolean("isNewUpsell", isNewUpsell);
      bundle.putString("upsellSource", upsellSource);
      bundle.putString("eventDataArgs", eventDataArgs);
      return bundle;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (other instanceof ToPremiumUpsellActivity) {
          if (isNewUpsell == ((ToPremiumUpsellActivity)other).isNewUpsell && Intrinsics.areEqual(upsellSource, ((ToPremiumUpsellActivity)other).upsellSource) && Intrinsics.areEqual(eventDataArgs, ((ToPremiumUpsellActivity)other).eventDataArgs))
            return true; 
        } 
        return false;
      } 
      return true;
    }

    public int hashCode() {
      boolean bool = isNewUpsell;
      int i = 0;
      if (bool)
        i = 1; 
      int j = i * 31;
      String str = upsellSource;
      int k = 0;
      if (str != null) {
        i = str.hashCode();
      } else {
        i = 0;
      } 
      j = (j + i) * 31;
      str = eventDataArgs;
      i = k;
      if (str != null)
        i = str.hashCode(); 
      return j + i;
    }

    public String toString() {
      return "ToPremiumUpsellActivity(isNewUpsell=" + isNewUpsell + ", upsellSource=" + upsellSource + ", eventDataArgs=" + eventDataArgs + ")";
    }
  }

  private static final class ToSimulateTreasureAward implements NavDirections {
    private final String comPridetixGeocachingIntroActivitiesLogGeocacheActivityCACHECODE;

    private final boolean comPridetixGeocachingIntroActivitiesLogGeocacheActivityDEBUGDIGITALTREASUREAWARD;

    private final String comPridetixGeocachingIntroActivitiesLogGeocacheActivityLOGTYPE;

    private final String comPridetixGeocachingIntroActivitiesLogGeocacheActivityOWNERGUID;

    public ToSimulateTreasureAward(boolean debugDigitalTreasureAward, String logType, String cacheCode, String ownerGuid) {
      Intrinsics.checkNotNullParameter(logType, "comPridetixGeocachingIntroActivitiesLogGeocacheActivityLOGTYPE");
      Intrinsics.checkNotNullParameter(cacheCode, "comPridetixGeocachingIntroActivitiesLogGeocacheActivityCACHECODE");
      Intrinsics.checkNotNullParameter(ownerGuid, "comPridetixGeocachingIntroActivitiesLogGeocacheActivityOWNERGUID");
      comPridetixGeocachingIntroActivitiesLogGeocacheActivityDEBUGDIGITALTREASUREAWARD = debugDigitalTreasureAward;
      comPridetixGeocachingIntroActivitiesLogGeocacheActivityLOGTYPE = logType;
      comPridetixGeocachingIntroActivitiesLogGeocacheActivityCACHECODE = cacheCode;
      comPridetixGeocachingIntroActivitiesLogGeocacheActivityOWNERGUID = ownerGuid;
    }

    @Override
    public int getActionId() {
      return R.id.toSimulateTreasureAward;
    }

    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      bundle.putBoolean("com.pridetix.geocaching.intro.activities.LogGeocacheActivity.DEBUG_DIGITAL_TREASURE_AWARD", comPridetixGeocachingIntroActivitiesLogGeocacheActivityDEBUGDIGITALTREASUREAWARD);
      bundle.putString("com.pridetix.geocaching.intro.activities.LogGeocacheActivity.LOG_TYPE", comPridetixGeocachingIntroActivitiesLogGeocacheActivityLOGTYPE);
      bundle.putString("com.pridetix.geocaching.intro.activities.LogGeocacheActivity.CACHE_CODE", comPridetixGeocachingIntroActivitiesLogGeocacheActivityCACHECODE);
      bundle.putString("com.pridetix.geocaching.intro.activities.LogGeocacheActivity.OWNER_GUID", comPridetixGeocachingIntroActivitiesLogGeocacheActivityOWNERGUID);
      return bundle;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (other instanceof ToSimulateTreasureAward) {
          if (comPridetixGeocachingIntroActivitiesLogGeocacheActivityDEBUGDIGITALTREASUREAWARD == ((ToSimulateTreasureAward)other).comPridetixGeocachingIntroActivitiesLogGeocacheActivityDEBUGDIGITALTREASUREAWARD && Intrinsics.areEqual(comPridetixGeocachingIntroActivitiesLogGeocacheActivityLOGTYPE, ((ToSimulateTreasureAward)other).comPridetixGeocachingIntroActivitiesLogGeocacheActivityLOGTYPE) && Intrinsics.areEqual(comPridetixGeocachingIntroActivitiesLogGeocacheActivityCACHECODE, ((ToSimulateTreasureAward)other).comPridetixGeocachingIntroActivitiesLogGeocacheActivityCACHECODE) && Intrinsics.areEqual(comPridetixGeocachingIntroActivitiesLogGeocacheActivityOWNERGUID, ((ToSimulateTreasureAward)other).comPridetixGeocachingIntroActivitiesLogGeocacheActivityOWNERGUID))
            return true; 
        } 
        return false;
      } 
      return true;
    }

    public int hashCode() {
      int i;
      boolean bool = comPridetixGeocachingIntroActivitiesLogGeocacheActivityDEBUGDIGITALTREASUREAWARD;
      if (bool) {
        i = 1;
      } else {
        i = 0;
      } 
      int j;
      String str1 = comPridetixGeocachingIntroActivitiesLogGeocacheActivityLOGTYPE;
      if (str1 != null) {
        j = str1.hashCode();
      } else {
        j = 0;
      } 
      i = (i * 31 + j) * 31;
      String str2 = comPridetixGeocachingIntroActivitiesLogGeocacheActivityCACHECODE;
      if (str2 != null) {
        j = str2.hashCode();
      } else {
        j = 0;
      } 
      i = (i + j) * 31;
      str1 = comPridetixGeocachingIntroActivitiesLogGeocacheActivityOWNERGUID;
      j = 0;
      if (str1 != null)
        j = str1.hashCode(); 
      return i + j;
    }

    public String toString() {
      return "ToSimulateTreasureAward(comPridetixGeocachingIntroActivitiesLogGeocacheActivityDEBUGDIGITALTREASUREAWARD=" + comPridetixGeocachingIntroActivitiesLogGeocacheActivityDEBUGDIGITALTREASUREAWARD + ", comPridetixGeocachingIntroActivitiesLogGeocacheActivityLOGTYPE=" + comPridetixGeocachingIntroActivitiesLogGeocacheActivityLOGTYPE + ", comPridetixGeocachingIntroActivitiesLogGeocacheActivityCACHECODE=" + comPridetixGeocachingIntroActivitiesLogGeocacheActivityCACHECODE + ", comPridetixGeocachingIntroActivitiesLogGeocacheActivityOWNERGUID=" + comPridetixGeocachingIntroActivitiesLogGeocacheActivityOWNERGUID + ")";
    }
  }
}
