/*
 * Declares injection into SouvenirDetailsActivity. It nests a factory that builds a new
 * SouvenirDetailsPresenter from a repo and a toggle status on every call, and returns it typed as
 * SouvenirDetailsPresenter2.
 */
package com.pridetix.geocaching.intro.souvenirs;

import com.pridetix.geocaching.intro.util.ToggleStatus;

public interface SouvenirDetailsInjector {
	void inject(SouvenirDetailsActivity activity);

	class PresenterFactory {
		public SouvenirDetailsPresenter2 createPresenter(SouvenirRepo repo,
														 ToggleStatus toggleStatus) {
			return new SouvenirDetailsPresenter(repo, toggleStatus);
		}
	}
}
