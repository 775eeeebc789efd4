/*
 * Enumerates geocache types with numeric ids, analytics names and an event flag, and lets each
 * type act as a `CacheTypeIcon`. The label is taken from the `style()` extension and cached lazily
 * per constant. The icon is bound by passing style()'s background and color resources to
 * ImageUtils. All types share the header R.string.geocaches_pl. The companion exposes fixed
 * subsets of types, and `availableTypes` consults feature flags each time it is read, so its
 * contents can differ between reads.
 */
package com.pridetix.geocaching.intro.geocache.model

import android.content.Context
import android.widget.ImageView
import app.icons.style
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.geocachefilter.CacheTypeIcon
import com.pridetix.geocaching.intro.util.ImageUtils

/**
 * `isEvent` defaults to false; only EVENT, CITO, MEGA_EVENT, MAZE, CELEBRATION_EVENT, BLOCKPARTY
 * and GIGA_EVENT pass true. HQ_CELEBRATION is therefore not an event.
 */
enum class CacheType(
        val id: Int,
        val analyticsName: String,
        val isEvent: Boolean = false
) : CacheTypeIcon {
    /**
     * Both negative ids are real matches: `fromId(-1)` gives LAB, and `fromId(-99)` gives UNKNOWN
     * the same way it does for any unlisted id.
     */
    UNKNOWN(-99, "Unknown"),
    LAB(-1, "Adventure Lab Location"),
    TRADITIONAL(2, "Traditional"),
    MULTI(3, "Multi-Cache"),
    VIRTUAL(4, "Virtual"),
    LETTERBOX(5, "Letterbox"),
    EVENT(6, "Regular", true),
    MYSTERY(8, "Mystery"),
    PROJECT_APE(9, "Project A.P.E. Cache"),
    WEB_CAM(11, "Webcam"),
    LOCATIONLESS(12, "Locationless"),
    CITO(13, "CITO", true),
    EARTH_CACHE(137, "EarthCache"),
    MEGA_EVENT(453, "Mega", true),
    MAZE(1304, "GPS Adventures Maze", true),
    WHERE_I_GO(1858, "Wherigo"),
    CELEBRATION_EVENT(3653, "Community Celebration", true),
    HQ(3773, "HQ"),
    HQ_CELEBRATION(3774, "HQ Celebration"),
    BLOCKPARTY(4738, "Block Party", true),
    GIGA_EVENT(7005, "Giga", true);

    private val stringRes by lazy { resolveStringRes() }

    private fun resolveStringRes(): Int {
        return style().labelRes
    }

    override fun getIconRes(): Int { return stringRes }

    override fun bindIcon(context: Context, imageView: ImageView) {
        // Unlike the label, the icon resources aren't cached; `style()` is read afresh on every
        // bind.
        ImageUtils.setImageVectorDrawable(
                imageView,
                context,
                style().backgroundRes,
                style().colorRes
        )
    }

    private val headerStringRes by lazy { getDefaultHeaderStringRes() }

    private fun getDefaultHeaderStringRes(): Int {
        return R.string.geocaches_pl
    }

    override fun getLabelRes(): Int {
        return headerStringRes
    }

    companion object {
        fun fromId(id: Int): CacheType {
            // A linear scan: for example, `fromId(137)` gives EARTH_CACHE, while `fromId(7)`,
            // which no entry uses, gives UNKNOWN.
            return entries.find { it.id == id } ?: UNKNOWN
        }

        /**
         * A new list is built on each read. These 12 types mix events with non-event types such as
         * EARTH_CACHE, VIRTUAL and WEB_CAM.
         */
        val featuredTypes: List<CacheType>
            get() = listOf(
                CITO,
                EARTH_CACHE,
                EVENT,
                MAZE,
                LOCATIONLESS,
                MEGA_EVENT,
                GIGA_EVENT,
                VIRTUAL,
                WEB_CAM,
                CELEBRATION_EVENT,
                HQ_CELEBRATION,
                BLOCKPARTY
            )

        /**
         * The order is fixed: the 8 standard types, then the 2 regular events, then the 4 special
         * types. Each flagged type is inserted at its own spot, so with all flags off the list has
         * 14 entries, and with all on it has 17.
         */
        val availableTypes: List<CacheType>
            get() {
                val standardPrimaryTypes = listOf(
                        TRADITIONAL,
                        MULTI,
                        MYSTERY,
                        EARTH_CACHE,
                        LETTERBOX,
                        WHERE_I_GO,
                        VIRTUAL,
                        WEB_CAM
                )

                val regularEventTypes = listOf(
                        EVENT,
                        CITO
                )

                val specialEventTypes = listOf(
                        MEGA_EVENT,
                        GIGA_EVENT,
                        MAZE,
                        LAB
                )

                return buildList {
                    addAll(standardPrimaryTypes)

                    // Flags are checked on every read, so a flag change takes effect the next time
                    // this property is accessed.
                    if (isFlagEnabled(LaunchDarklyFlag.LOCATIONLESS_CACHE)) {
                        add(LOCATIONLESS)
                    }

                    addAll(regularEventTypes)

                    if (isFlagEnabled(LaunchDarklyFlag.COMMUNITY_CELEBRATION)) {
                        add(CELEBRATION_EVENT)
                    }

                    if (isFlagEnabled(LaunchDarklyFlag.BLOCK_PARTY)) {
                        add(BLOCKPARTY)
                    }

                    addAll(specialEventTypes)
                }
            }



        /**
         * Unlike `availableTypes`, this list includes BLOCKPARTY and HQ without any flag check.
         */
        val primaryTypes: List<CacheType>
            get() = listOf(
                TRADITIONAL,
                MULTI,
                MYSTERY,
                EVENT,
                LETTERBOX,
                WHERE_I_GO,
                CITO,
                MEGA_EVENT,
                GIGA_EVENT,
                BLOCKPARTY,
                HQ
            )

        val hqTypes: List<CacheType>
            get() = listOf(HQ, PROJECT_APE)
    }
}
