/*
 * Builds the details presenter by asking PresenterFactory for a new one on each call and returning
 * whatever v5.f_2.d gives back for it; nothing is cached here.
 */
package com.pridetix.geocaching.intro.souvenirs;

import com.pridetix.geocaching.intro.util.ToggleStatus;

import z6.a_2;

public final class SouvenirPresenterModule implements a_2 {
	public static SouvenirDetailsPresenter2 providePresenter(SouvenirDetailsInjector.PresenterFactory factory,
															 SouvenirRepo repo, ToggleStatus toggleStatus) {
		return v5.f_2.d(factory.createPresenter(repo, toggleStatus));
	}
}
