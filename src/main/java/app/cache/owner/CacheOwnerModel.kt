/*
 * Holds the geocache, the viewer flags and the click callbacks that CacheOwnerComponent reads when
 * it binds its row; remoteConfigPrefs is private and unread here.
 */
package app.cache.owner

import app.remoteconfig.RemoteConfigDebugPrefs
import com.pridetix.geocaching.intro.types.LegacyGeocache

class CacheOwnerModel(val geocache: LegacyGeocache,
					  val isOwner: Boolean,
					  val isPremium: Boolean,
					  private val remoteConfigPrefs: RemoteConfigDebugPrefs,
					  val ctaShowHint: () -> Unit,
					  val ctaMessageOwner: () -> Unit,
					  val ctaViewOwnerInfo: () -> Unit,
					  val isHintEnabled: Boolean
)
