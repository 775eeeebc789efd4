/*
 * Abstract presenter for SouvenirsView; subclasses must accept a SouvenirDetailsEvent listener.
 */
package com.pridetix.geocaching.intro.souvenirs;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class SouvenirsPresenter extends BasePresenter<SouvenirsView> {
  public abstract void setListener(SouvenirDetailsEvent listener);
}
