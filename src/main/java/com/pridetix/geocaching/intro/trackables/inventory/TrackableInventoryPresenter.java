/*
 * Presenter contract for the inventory view: handleEvent takes scroll, refresh and
 * onboarding-dismissed events.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class TrackableInventoryPresenter extends BasePresenter<TrackableInventoryView> {
    public abstract void handleEvent(TrackableInventoryEvent trackableInventoryEvent);
}
