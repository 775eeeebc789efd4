/*
 * The souvenir details screen must show a SouvenirLookup, show an error message and expose a q0_2.
 */
package com.pridetix.geocaching.intro.souvenirs;

import kotlinx.coroutines.q0_2;

public interface SouvenirDetailsView {
	void showSouvenir(SouvenirLookup souvs);

	void showError(String msg);

	q0_2 getCoroutineScope();
}
