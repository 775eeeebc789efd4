/*
 * Sets out the presenter contract for the list hub screen, which BasePresenter binds to a
 * ListHubView. One group of methods hands out d_2 values for download progress, counts, flags, the
 * loading state and the lists themselves. The other group receives user actions, either on a
 * single ListInfo or on the screen as a whole. Subclasses decide how the actions change what the
 * d_2 values carry; nothing here ties one action to a particular value.
 */
package com.pridetix.geocaching.intro.listhub;

import com.welviro.api.list.type.ListInfo;
import com.pridetix.geocaching.intro.presenters.BasePresenter;
import com.pridetix.geocaching.intro.services.ListDownloadService;

import java.util.List;

import rx.d_2;

public abstract class ListHubPresenter2 extends BasePresenter<ListHubView> {

    public abstract void onBackPressed();

    public abstract d_2<ListDownloadService.DownloadProgress> getDownloadObservable();

    /**
     * The count here and the selected count below are separate values; ListHubView.updateListCount
     * takes both together.
     */
    public abstract d_2<Integer> getCountObservable();

    public abstract d_2<Boolean> getEmptyObservable();

    public abstract d_2<Boolean> getErrorObservable();

    public abstract d_2<Boolean> getLoadingObservable();

    /**
     * Carries one of the four ListHubMvp$LoadingState values, alongside the separate boolean
     * empty, error and loading values above.
     */
    public abstract d_2<ListHubMvp$LoadingState> getLoadingStateObservable();

    public abstract d_2<List<ListInfo>> getListsObservable();

    public abstract d_2<Integer> getSelectedCountObservable();

    public abstract void onCreateListClicked();

    /**
     * The position is a plain int, with no range checked at this level.
     */
    public abstract void onTabSelected(int position);

    public abstract void onListLongPressed(ListInfo list);

    public abstract void onListSelected(ListInfo list);

    public abstract void onListDownloadRequested(ListInfo list);

    /**
     * Paired with onStop below; the contract itself fixes no order between them and the other
     * calls.
     */
    public abstract void onStart();

    public abstract void onStop();

    public abstract void onListPinned(ListInfo list);

    public abstract void onListRemoveRequested(ListInfo list);

    public abstract void onListExportRequested(ListInfo list);

    public abstract void onListMapRequested(ListInfo list);

    public abstract void onListFavorited(ListInfo list);

    public abstract void onListUnsubscribed(ListInfo list);

    public abstract void onListRemoved(ListInfo list);

    public abstract void onListDeleted(ListInfo list);

    public abstract void onListCopied(ListInfo list);

    public abstract void onListEdited(ListInfo list);

    public abstract void onListRenamed(ListInfo list);

    public abstract void onListShared(ListInfo list);

    /**
     * Refresh and retry are separate entry points, so a subclass may handle a retry after an error
     * differently from a user-started refresh.
     */
    public abstract void onRefresh();

    public abstract void onEmptyStateShown();

    public abstract void onRetry();
}
