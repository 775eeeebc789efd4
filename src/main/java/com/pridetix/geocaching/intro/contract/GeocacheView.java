/*
 * Screen contract that MapPresenter drives, and so the AchievementPresenter that
 * AchievementComponent.AchievementModule creates. It receives navigation requests (geotour,
 * onboarding map, send message, upsell) and a location permission request. It also receives the
 * suggestion loading flag and the result screens for found, DNF, attended-event and upsell cases,
 * most of them keyed by a typeId.
 */
package com.pridetix.geocaching.intro.contract;

import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata;
import com.pridetix.geocaching.intro.types.GeocacheStub;

public abstract interface GeocacheView
{
  public abstract void dismiss();
  
  public abstract void goToGeotour(String code, String guid);
  
  public abstract void goToMapPinBadgeOnboarding(GeocacheStub cache, GeocacheLogTypeMetadata metadata);
  
  public abstract void goToOnboardingMap(String gcCode, LatLng latLng);
  
  public abstract void goToSendMessage(String userGuid, String toGuid, String name, String gcCode);
  
  public abstract void goToUpsell();
  
  public abstract void requestLocationPermission(int requestCode);
  
  /**
   * Takes ListState, so this indicator has only two states, IDLE and LOADING.
   */
  public abstract void setSuggestionLoading(ListState loadState);
  
  public abstract void showAttendedEvent(int typeId);
  
  public abstract void showDnf();
  
  public abstract void showDnfSuggestionFlow();
  
  public abstract void showDnfUpsell();
  
  public abstract void showErrorDialog();
  
  public abstract void showFoundIt(int typeId);
  
  public abstract void showFoundItDebug(int num);
  
  public abstract void showFoundItEarthCache(int typeId);
  
  public abstract void showFoundItSuggestionFlow();
  
  public abstract void showFoundItUpsell(int typeId);
  
  public abstract void showFoundItVirtual(int typeId);
  
  public abstract void showFoundItWebcam(int typeId);
  
  public abstract void showViewGeotour();
}
