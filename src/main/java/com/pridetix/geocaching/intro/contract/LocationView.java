/*
 * Screen contract for location: hasPermission is its single query, and the other methods show a
 * fix, its absence, an error or a settings result, or open settings.
 */
package com.pridetix.geocaching.intro.contract;

import android.location.Location;

import com.google.android.gms.location.LocationSettingsResult;

public abstract interface LocationView
{
  public abstract boolean hasPermission();
  
  public abstract void hideLoading();
  
  public abstract void openSettings();
  
  public abstract void setLocationEnabled(boolean enabled);
  
  public abstract void showError(int message);
  
  public abstract void showLocation(Location location);
  
  public abstract void showNoLocation();
  
  public abstract void showSettingsResult(LocationSettingsResult result);
}
