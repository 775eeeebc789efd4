/*
 * Abstract presenter for a SouvenirDetailsView whose one added duty is binding a
 * SouvenirPhotoSelection.
 */
package com.pridetix.geocaching.intro.souvenirs;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class SouvenirDetailsPresenter2 extends BasePresenter<SouvenirDetailsView> {

	public abstract void bind(SouvenirPhotoSelection photo);
}
