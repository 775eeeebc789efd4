/*
 * Lists the display operations a list hub screen offers its presenter. These cover loading,
 * refresh, retry, empty and error states, per-list feedback, and showing a list or its bounds on a
 * map.
 */
package com.pridetix.geocaching.intro.listhub;

import com.welviro.api.list.type.ListInfo;
import com.google.android.gms.maps.model.LatLngBounds;

public interface ListHubView {
    void dismissDialog();

    boolean isMapVisible();

    void setDownloadEnabled(boolean enabled);

    void setRefreshing(boolean refreshing);

    void showEmptyState();

    void showError(String message);

    void showListCopied(ListInfo list);

    void showListRenamed(ListInfo list);

    void showListDeleted(ListInfo list);

    void showListCreated(ListInfo list);

    void showListOptions(ListInfo list);

    void showListShared(ListInfo list);

    void showListDetails(ListInfo list);

    void showListSettings(ListInfo list);

    void showListOnMap(ListInfo list);

    /**
     * Takes the name, bounds and code separately, unlike showListOnMap above, which takes a whole
     * ListInfo.
     */
    void showMapForList(String listName, LatLngBounds listBounds, String listCode);

    void showLoading();

    void hideLoading();

    /**
     * The count is a boxed Integer while the selected count is a primitive int, so only the first
     * can be null.
     */
    void updateListCount(Integer count, int selectedCount);

    void showMessage(String message);

    void showRetry();

    void hideRetry();
}
