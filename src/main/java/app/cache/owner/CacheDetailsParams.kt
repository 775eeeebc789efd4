package app.cache.owner

import app.prefs.ExperimentalFeaturePrefs
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.types.GeocacheStub

/**
 * Inputs and click callbacks for a cache details section. onEditClick and
 * experimentalSharedPrefs are private and cannot be read from outside.
 */
class CacheDetailsParams(val stub: GeocacheStub,
						 val dtsEnabled: Boolean,
						 val isFavorited: Boolean,
						 val isOwner: Boolean,
						 val latitude: Double,
						 val longitude: Double,
						 val cacheSize: CacheSize,
						 val navigateOnClick: () -> Unit,
						 val logOnClick: () -> Unit,
						 val calendarOnClick: () -> Unit,
						 val dtsOnClick: () -> Unit,
						 private val onEditClick: () -> Unit,
						 val updateFavoriteOnClick: () -> Unit,
						 private val experimentalSharedPrefs: ExperimentalFeaturePrefs
)
