/*
 * Supplies a GeocacheLogsFragment with its presenter through a single static setter that writes
 * the fragment's presenter field.
 */
package com.pridetix.geocaching.intro.fragments;

import com.pridetix.geocaching.intro.mvp.GeocacheLogsPresenter;

public final class GeocacheLogsFragmentInjector {

	public static void injectPresenter(GeocacheLogsFragment fragment, GeocacheLogsPresenter presenter) {
		fragment.presenter = presenter;
	}
	
}
