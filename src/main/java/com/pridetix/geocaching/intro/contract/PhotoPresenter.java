/*
 * Presenter contract bound to MapTypeSelectionView that receives the chosen PhotoSource, the
 * picked photo's Uri and the permission result.
 */
package com.pridetix.geocaching.intro.contract;

import android.net.Uri;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class PhotoPresenter
  extends BasePresenter<MapTypeSelectionView>
{
  public abstract void clear();
  
  public abstract void onPhotoSelected(Uri photoUri);
  
  public abstract void onSourceSelected(PhotoSource photoSource);
  
  public abstract void setPermissionGranted(boolean granted);
}
