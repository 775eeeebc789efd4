package app.prefs

import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.util.FlaggedValue

/**
 * Selecting TRADITIONAL also appends the ids of hqTypes (HQ and Project APE, caches of the
 * traditional kind). Duplicate ids are not removed.
 */
fun List<FlaggedValue<CacheType>>.cacheTypeIds(): List<Int> = mapTo(mutableListOf()) { it.value.id }
      .apply {
        if (this@cacheTypeIds.any { it.value == CacheType.TRADITIONAL }) {
          addAll(CacheType.hqTypes.map { it.id })
        }
      }
