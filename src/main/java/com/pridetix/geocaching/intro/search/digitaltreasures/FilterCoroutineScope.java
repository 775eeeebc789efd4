package com.pridetix.geocaching.intro.search.digitaltreasures;

import kotlinx.coroutines.CoroutineScope;

/**
 * A CoroutineScope subtype that declares no members of its own.
 */
public interface FilterCoroutineScope extends CoroutineScope {
}
