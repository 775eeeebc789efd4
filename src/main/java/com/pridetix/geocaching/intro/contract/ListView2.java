/*
 * Screen contract that ListPresenter works on. It shows the lists, their map, counts and a title,
 * and it opens a dialog for each list action (cancel, delete, download, edit, pin, rename, share),
 * which dismissDialog closes. It also switches the loading, refreshing and enabled states.
 */
package com.pridetix.geocaching.intro.contract;

import com.welviro.api.list.type.ListInfo;
import com.google.android.gms.maps.model.CameraPosition;

public abstract interface ListView2
{
  public abstract void dismissDialog();
  
  public abstract void finish();
  
  public abstract void hideLoading();
  
  public abstract void moveCamera(CameraPosition position);
  
  public abstract void setEnabled(boolean enabled);
  
  public abstract void setRefreshing(boolean refreshing);
  
  public abstract void showCancel(ListInfo list);
  
  /**
   * The count is a boxed Integer beside a plain int total, so the count may be null while the
   * total cannot.
   */
  public abstract void showCount(Integer count, int total);
  
  public abstract void showDelete(ListInfo list);
  
  public abstract void showDownload(ListInfo list);
  
  public abstract void showEdit(ListInfo list);
  
  public abstract void showEmptyMap();
  
  public abstract void showError();
  
  public abstract void showList(ListInfo list);
  
  public abstract void showLoading();
  
  public abstract void showMap(ListInfo list);
  
  public abstract void showMessage(String message);
  
  public abstract void showPin(ListInfo list);
  
  public abstract void showRename(ListInfo list, String name);
  
  public abstract void showShare(ListInfo list);
  
  public abstract void showTitle(String title);
}
