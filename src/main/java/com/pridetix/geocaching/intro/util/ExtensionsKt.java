/*
 * Small static helpers for replacing list contents in place and for navigating only from an
 * expected screen.
 */
package com.pridetix.geocaching.intro.util;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;

import java.util.List;

public final class ExtensionsKt {

	public static final <T> void replaceWith(@NonNull List<T> list, @NonNull List<? extends T> newList) {
		// Clearing then adding keeps the same list object for anyone holding it; if newList is
		// list itself, clear empties both and the result is empty.
		list.clear();
		list.addAll(newList);
	}

	// this extension function lets callers bail if the current screen has moved on
	public static final void navigateSafely(@NonNull NavController navController, int currentDest, @NonNull NavDirections navDirection) {
		NavDestination currentDestination = navController.getCurrentDestination();
		// When there is no current destination or its id differs, the directions are dropped
		// without error.
		if (currentDestination != null && (currentDestination.getId() == currentDest)) {
			navController.navigate(navDirection);
		}
	}

}
