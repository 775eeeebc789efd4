/*
 * Writes a presenter straight into SouvenirDetailsActivity's presenter field, replacing whatever
 * was there before.
 */
package com.pridetix.geocaching.intro.souvenirs;

public final class SouvenirDetailsFieldInjector {
	public static void injectPresenter(SouvenirDetailsActivity activity,
									   SouvenirDetailsPresenter2 presenter) {
		activity.presenter = presenter;
	}
}
