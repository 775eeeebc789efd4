/*
 * Abstract presenter for a GeocacheDetailsView; concrete subclasses receive screen events through
 * handleEvent.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class GeocacheDetailsPresenterBase extends BasePresenter<GeocacheDetailsView> {
    public abstract void handleEvent(GeocacheDetailsMvp.GeocacheDetailsEvent geocacheDetailsEvent);
}
