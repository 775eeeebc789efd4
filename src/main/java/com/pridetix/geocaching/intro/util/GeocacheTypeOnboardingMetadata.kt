/*
 * Maps each geocache type id to the resources of its onboarding prompt and to a single-bit flag.
 * Five entries (traditional, multi, mystery, event, earthcache) carry their own thumbnail, still
 * image and screenshot time. The rest pass 0 for both media ids and keep the -1f time.
 * findByTypeId resolves a CacheType id to an entry, falling back to TRADITIONAL, while
 * findCacheTypeById resolves the id back to a CacheType or null.
 */
package com.pridetix.geocaching.intro.util

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.CacheType

/**
 * Metadata for resources used to display Geocache types onboarding prompts.  Providing access to
 * related onboarding resources and providing a lookup mechanism for accessing via the defined id.
 */
private const val TRADITIONAL_FLAG = 1 shl 0
/**
 * Each flag is a distinct bit, from 1 shl 0 up to 1 shl 18, so several can be combined in one Int.
 * For example, TRADITIONAL_FLAG or MYSTERY_FLAG is 1 or 4, which is 5, and 5 and MULTI_FLAG is 0,
 * so multi is not in that mask.
 */
private const val MULTI_FLAG = 1 shl 1
private const val MYSTERY_FLAG = 1 shl 2
private const val EVENT_FLAG = 1 shl 3
private const val CITO_FLAG = 1 shl 4
private const val MEGA_FLAG = 1 shl 5
private const val GIGA_FLAG = 1 shl 6
private const val BLOCK_PARTY_FLAG = 1 shl 7
private const val WEBCAM_FLAG = 1 shl 8
private const val VIRTUAL_CACHE_FLAG = 1 shl 9
private const val EARTH_FLAG = 1 shl 10
private const val WHEREIGO_FLAG = 1 shl 11
private const val LETTERBOX_FLAG = 1 shl 12
private const val HEADQUARTERS_FLAG = 1 shl 13
private const val PROJECT_APE_FLAG = 1 shl 14
private const val GPS_MAZE_FLAG = 1 shl 15
private const val HQ_CELEBRATION_FLAG = 1 shl 16
/**
 * Named without the _FLAG suffix but used the same way, as CELEBRATION's onboardingFlag.
 */
private const val CELEBRATION_EVENT = 1 shl 17
/**
 * This is the highest bit in use, 1 shl 18 = 262144, making 19 bits in all, well inside the 31
 * value bits of an Int.
 */
private const val LOCATIONLESS_FLAG = 1 shl 18

/**
 * screenshotSeconds defaults to -1f, and every entry without its own media keeps that default.
 * screenshotUrlId has no resource annotation, but each entry passes either a string id or 0.
 */
enum class GeocacheTypeOnboardingMetadata(
  val id: Int,
  @StringRes val titleResId: Int,
  @StringRes val summaryResId: Int,
  @StringRes val videoUrlResId: Int,
  val screenshotUrlId: Int,
  @DrawableRes val stillResId: Int,
  val onboardingFlag: Int,
  val screenshotSeconds: Float = -1f
) {

  /**
   * Also the fallback that findByTypeId returns for an unknown id.
   */
  TRADITIONAL(CacheType.TRADITIONAL.id,
              R.string.cache_type_traditional,
              R.string.type_traditional_description,
              R.string.onboarding_traditional_url,
              R.string.url_videothumbnail_cachetype_traditional,
              R.drawable.traditional_still,
              TRADITIONAL_FLAG,
              11.600f),
  MULTI(CacheType.MULTI.id,
        R.string.cache_type_multi_sc,
        R.string.type_multi_description,
        R.string.onboarding_multi_url,
        R.string.url_videothumbnail_cachetype_multi,
        R.drawable.multi_still,
        MULTI_FLAG,
        5.422f),
  MYSTERY(CacheType.MYSTERY.id,
          R.string.cache_type_mystery,
          R.string.type_mystery_description,
          R.string.onboarding_mystery_url,
          R.string.url_videothumbnail_cachetype_mystery,
          R.drawable.mystery_still,
          MYSTERY_FLAG,
          11.553f),
  EVENT(CacheType.EVENT.id,
        R.string.cache_type_event,
        R.string.type_event_description,
        R.string.onboarding_event_url,
        R.string.url_videothumbnail_cachetype_event,
        R.drawable.event_still,
        EVENT_FLAG,
        8.000f),
  /**
   * The first entry with no media: it passes 0 as the thumbnail and still ids, and only
   * onboardingFlag follows, so screenshotSeconds stays at -1f. It reuses the event video url.
   */
  CITO(CacheType.CITO.id,
       R.string.cache_type_cito,
       R.string.type_cito_description,
       R.string.onboarding_event_url,
       0,
       0,
       onboardingFlag = CITO_FLAG),
  MEGA_EVENT(CacheType.MEGA_EVENT.id,
             R.string.cache_type_mega_event,
             R.string.type_mega_event_description,
             R.string.onboarding_event_url,
             0,
             0,
             onboardingFlag = MEGA_FLAG),
  GIGA_EVENT(CacheType.GIGA_EVENT.id,
             R.string.cache_type_giga_event,
             R.string.type_giga_event_description,
             R.string.onboarding_event_url,
             0,
             0,
             onboardingFlag = GIGA_FLAG),
  BLOCK_PARTY(CacheType.BLOCKPARTY.id,
              R.string.cache_type_hq_block_party,
              R.string.type_block_party_event_description,
              R.string.onboarding_event_url,
              0,
              0,
              onboardingFlag = BLOCK_PARTY_FLAG),
  /**
   * Webcam, virtual, Wherigo, letterbox, headquarters, Project APE and GPS maze all reuse the
   * traditional video url. CITO, mega, giga, block party, both celebrations and locationless reuse
   * the event one.
   */
  WEBCAM(CacheType.WEB_CAM.id,
         R.string.cache_type_webcam,
         R.string.type_webcam_description,
         R.string.onboarding_traditional_url,
         0,
         0,
         onboardingFlag = WEBCAM_FLAG),
  VIRTUAL_CACHE(CacheType.VIRTUAL.id,
                R.string.cache_type_virtual_cache,
                R.string.type_virtual_description,
                R.string.onboarding_traditional_url,
                0,
                0,
                onboardingFlag = VIRTUAL_CACHE_FLAG),
  /**
   * The only entry after EVENT with its own video url, thumbnail, still and screenshot time.
   */
  EARTHCACHE(CacheType.EARTH_CACHE.id,
             R.string.cache_type_earthcache,
             R.string.type_earthcache_description,
             R.string.onboarding_earthcache_url,
             R.string.url_videothumbnail_cachetype_earthcache,
             R.drawable.earth_still,
             EARTH_FLAG,
             13.222f),
  WHEREIGO(CacheType.WHERE_I_GO.id,
           R.string.cache_type_wherigo,
           R.string.type_wherigo_description,
           R.string.onboarding_traditional_url,
           0,
           0,
           onboardingFlag = WHEREIGO_FLAG),
  LETTERBOX_HYBRID(CacheType.LETTERBOX.id,
                   R.string.cache_type_letterbox_hybrid,
                   R.string.type_letterbox_description,
                   R.string.onboarding_traditional_url,
                   0,
                   0,
                   onboardingFlag = LETTERBOX_FLAG),
  HEADQUARTERS(CacheType.HQ.id,
               R.string.hq_cache,
               R.string.type_headquarters_description,
               R.string.onboarding_traditional_url,
               0,
               0,
               onboardingFlag = HEADQUARTERS_FLAG),
  PROJECT_APE_CACHE(CacheType.PROJECT_APE.id,
                    R.string.cache_type_ape,
                    R.string.type_project_ape_description,
                    R.string.onboarding_traditional_url,
                    0,
                    0,
                    onboardingFlag = PROJECT_APE_FLAG),
  GPS_MAZE(CacheType.MAZE.id,
           R.string.cache_type_maze_event,
           R.string.type_gps_maze_description,
           R.string.onboarding_traditional_url,
           0,
           0,
           onboardingFlag = GPS_MAZE_FLAG),
  /**
   * Shares its description with BLOCK_PARTY.
   */
  HQ_CELEBRATION(CacheType.HQ_CELEBRATION.id,
                 R.string.cache_type_hq_celebration,
                 R.string.type_block_party_event_description,
                 R.string.onboarding_event_url,
                 0,
                 0,
                 onboardingFlag = HQ_CELEBRATION_FLAG),
  CELEBRATION(CacheType.CELEBRATION_EVENT.id,
              R.string.cache_type_celebration_event,
              R.string.type_celebration_event_description,
              R.string.onboarding_event_url,
              0,
              0,
              onboardingFlag = CELEBRATION_EVENT),
  LOCATIONLESS(CacheType.LOCATIONLESS.id,
               R.string.cache_type_locationless,
               R.string.type_locationless_description,
               R.string.onboarding_event_url,
               0,
               0,
               onboardingFlag = LOCATIONLESS_FLAG);

  companion object {
    /**
     * A linear scan with no early exit, so if two entries shared an id the later one would win. An
     * id matching no entry returns TRADITIONAL rather than null.
     */
    fun findByTypeId(typeId: Int): GeocacheTypeOnboardingMetadata {
      var resultType = TRADITIONAL
      values().forEach { type -> if (typeId == type.id) resultType = type }
      return resultType
    }

    /**
     * Returns the first CacheType with that id, or null when none matches. The result is not tied
     * to this enum's entries.
     */
    fun findCacheTypeById(cacheTypeId: Int) = CacheType.values().find { it.id == cacheTypeId }
  }
}
