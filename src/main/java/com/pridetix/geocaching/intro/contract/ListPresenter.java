/*
 * Contract for the presenter behind ListView2. Per-list commands each take the ListInfo they act
 * on, while bulk commands such as cancelAll, stopAll, pauseDownloads and resumeDownloads take
 * none. The screen's state is read back through getters that return q.e_2 values, covering the
 * lists, counts, download progress, emptiness and load state.
 */
package com.pridetix.geocaching.intro.contract;

import com.welviro.api.list.type.ListInfo;
import com.pridetix.geocaching.intro.presenters.BasePresenter;
import com.pridetix.geocaching.intro.services.ListDownloadService;

import java.util.List;

public abstract class ListPresenter
  extends BasePresenter<ListView2>
{
  public abstract void cancel(ListInfo list);
  
  public abstract void cancelAll();
  
  public abstract void clearSelection();
  
  public abstract void delete(ListInfo list);
  
  public abstract void download(ListInfo list);
  
  public abstract void edit(ListInfo list);
  
  public abstract q.e_2<Integer> getCacheCount();
  
  public abstract q.e_2<ListDownloadService.ListDownloadProgressEvent> getDownloadProgress();
  
  public abstract q.e_2<Integer> getListSize();
  
  public abstract q.e_2<List<ListInfo>> getLists();
  
  /**
   * Load progress uses the four-value LoadState, unlike the two-value ListState that GeocacheView
   * takes.
   */
  public abstract q.e_2<LoadState> getLoadState();
  
  public abstract q.e_2<Boolean> isDownloading();
  
  public abstract q.e_2<Boolean> isEmpty();
  
  public abstract q.e_2<Boolean> isLoading();
  
  public abstract void load();
  
  public abstract void open(ListInfo list);
  
  public abstract void pauseDownloads();
  
  public abstract void pin(ListInfo list);
  
  public abstract void refresh();
  
  public abstract void remove(ListInfo list);
  
  /**
   * The new name comes as a separate argument; ListView2.showRename has the same pair of
   * parameters.
   */
  public abstract void rename(ListInfo list, String name);
  
  public abstract void resumeDownloads();
  
  public abstract void retry();
  
  public abstract void select(ListInfo list);
  
  public abstract void selectItem(int position);
  
  public abstract void share(ListInfo list);
  
  public abstract void showMap(ListInfo list);
  
  public abstract void startDownload(ListInfo list);
  
  public abstract void stopAll();
  
  public abstract void sync(ListInfo list);
  
  public abstract void toggle(ListInfo list);
  
  public abstract void unpin(ListInfo list);
}
