/*
 * Presenter contract for LocationView that receives Play services events: a failed connection,
 * each location fix and a location settings result. It also takes two flags set from outside:
 * whether location is enabled and whether permission was requested.
 */
package com.pridetix.geocaching.intro.contract;

import android.location.Location;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationSettingsResult;
import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class LocationPresenter
  extends BasePresenter<LocationView>
{
  public abstract void onConnectionFailed(ConnectionResult connectionResult);
  
  public abstract void onLocation(Location location);
  
  public abstract void onSettingsResult(LocationSettingsResult result);
  
  public abstract void setLocationEnabled(boolean enabled);
  
  public abstract void setPermissionRequested(boolean requested);
}
