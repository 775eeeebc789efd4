/*
 * Map display contract that moves the camera, toggles my-location and scrolling, and shows a
 * geotour, a marker or a user, optionally animated. Its UserProfile is the model type.
 */
package com.pridetix.geocaching.intro.contract;

import com.welviro.api.geotours.type.Geotour;
import com.google.android.gms.maps.model.CameraPosition;
import com.pridetix.geocaching.intro.model.UserProfile;

public abstract interface MapView2
{
  public abstract void moveCamera(CameraPosition position);
  
  public abstract void setMyLocationEnabled(boolean enabled);
  
  public abstract void setScrollEnabled(boolean enabled);
  
  public abstract void showGeotour(Geotour geotour);
  
  public abstract void showMarker(String title, String snippet);
  
  public abstract void showUser(UserProfile user, boolean animate);
}
