/*
 * Presenter contract bound to GeocacheView that exposes AchievementStates.AchievementState through
 * getState and takes map lifecycle calls and user actions. MapPresenter_Factory obtains its
 * AchievementPresenter implementation from AchievementComponent.AchievementModule.
 */
package com.pridetix.geocaching.intro.contract;

import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.presenters.AchievementStates;
import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class MapPresenter
  extends BasePresenter<GeocacheView>
{
  public abstract void clear();
  
  public abstract kotlinx.coroutines.l3.h_2<AchievementStates.AchievementState> getState();
  
  public abstract void loadMap();
  
  public abstract void locate();
  
  public abstract void moveTo(int zoom, LatLng latLng);
  
  public abstract void onAction(int action);
  
  public abstract void onMapReady();
  
  public abstract void onPause();
  
  public abstract void onResume();
  
  public abstract void selectCache();
}
