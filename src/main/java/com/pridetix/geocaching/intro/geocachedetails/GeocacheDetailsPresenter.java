/*
 * Abstract presenter for the details view; each concrete subclass decides how to handle every
 * incoming details event.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class GeocacheDetailsPresenter extends BasePresenter<GeocacheDetailsView> {
  public abstract void handleEvent(GeocacheDetailsMvp.GeocacheDetailsEvent geocacheDetailsEvent);
}
