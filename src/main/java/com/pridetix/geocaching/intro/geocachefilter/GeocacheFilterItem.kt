/*
 * Models geocache filter items as a closed set of immutable-ish value types: FilterSetting
 * subclasses hold one filter's state each (checkboxes, ranges, type/size/attribute flags, event
 * dates), while LineBreak and SectionBreak are layout markers. Every item exposes an ordinal and
 * an enabled flag, and each FilterSetting also carries a mutable isDefault flag. Most settings
 * override equals so that only their chosen value is compared, which means two settings with
 * different ordinals, enabled or default flags can still be equal. Several settings publish a
 * VERSION constant and a default value in their companion objects.
 */
package com.pridetix.geocaching.intro.geocachefilter

import com.pridetix.geocaching.intro.geocache.model.Attribute
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.util.FlaggedValue
import com.pridetix.geocaching.intro.util.containsSameElements

/**
 * Base class for all geocache filter items
 */
sealed class GeocacheFilterItem {

    /**
     * Whether the filter item is enabled or not
     */
    abstract val isEnabled: Boolean

    /**
     * Each subclass supplies its own default here, for example 21 for cache types up to 30 for
     * trackable caches and 1000/1001 for the event settings; the two break markers both use 10.
     */
    abstract val ordinal: Int

    /**
     * The sealed hierarchy lets a when over FilterSetting be exhaustive; the break markers
     * declared inside it extend GeocacheFilterItem directly, so they are not FilterSetting
     * instances and have no isDefault.
     */
    sealed class FilterSetting: GeocacheFilterItem() {
        /**
         * Declared var, so it can be flipped on an existing instance; for settings that use the
         * generated data class equals this also changes their equality and hash code.
         */
        abstract var isDefault: Boolean

        /**
         * An empty companion, so FilterSetting.Companion exists as a name that other code can
         * refer to or extend.
         */
        companion object

        /***
         * A line break
         */
        data object LineBreak : GeocacheFilterItem() {
            /**
             * Same ordinal as SectionBreak, so ordinal alone does not tell the two markers apart.
             */
            private const val ORDINAL = 10
            private const val ENABLED = true

            override val isEnabled = ENABLED
            override val ordinal = ORDINAL
        }

        /***
         * A section break
         */
        data object SectionBreak : GeocacheFilterItem() {
            private const val ORDINAL = 10
            private const val ENABLED = true

            override val isEnabled = ENABLED
            override val ordinal = ORDINAL
        }

        /**
         * Default ordinal 29 and isChecked false, so only isEnabled and isDefault must be passed.
         */
        data class ShowEmptyFizzyCachesFilter(
            override val ordinal: Int = 29,
            override val isEnabled: Boolean,
            override var isDefault: Boolean,
            val isChecked: Boolean = false
        ) : FilterSetting() {
            companion object {
                const val VERSION = 8
            }

            /**
             * Only isChecked is compared, so two instances with different ordinals or flags are
             * equal when both are checked.
             */
            override fun equals(other: Any?): Boolean {
                return other is ShowEmptyFizzyCachesFilter && isChecked == other.isChecked
            }

            /**
             * Derived from isChecked alone, matching equals, so at most two hash values occur.
             */
            override fun hashCode(): Int = isChecked.hashCode()

            /**
             * Overrides the data class toString, and the label printed differs from the class
             * name.
             */
            override fun toString(): String =
                "ShowEmptyFizzyCachesCheck(ordinal=$ordinal, enabled=$isEnabled, isDefault=$isDefault, isChecked=$isChecked)"
        }

        /**
         * Same shape and equality rule as ShowEmptyFizzyCachesFilter, with default ordinal 30.
         */
        data class ShowTrackableCachesFilter(
            override val ordinal: Int = 30,
            override val isEnabled: Boolean,
            override var isDefault: Boolean,
            val isChecked: Boolean = false
        ) : FilterSetting() {
            companion object {
                const val VERSION = 8
            }

            override fun equals(other: Any?): Boolean {
                return other is ShowTrackableCachesFilter && isChecked == other.isChecked
            }

            override fun hashCode(): Int = isChecked.hashCode()

            override fun toString(): String =
                "ShowTrackableCachesCheck(ordinal=$ordinal, enabled=$isEnabled, isDefault=$isDefault, isChecked=$isChecked)"
        }

        /**
         * Holds a continuous range of difficulty values; also implements FilterType, as does
         * TerrainFilter.
         */
        data class DifficultyFilter(
            override val ordinal: Int = 23,
            override val isEnabled: Boolean,
            override var isDefault: Boolean,
            val difficulties: FilterValues.Continuous
        ) : FilterSetting(), FilterType {
            companion object {
                /**
                 * An empty value list is the default difficulty selection.
                 */
                val DEFAULT_DIFFICULTIES = FilterValues.Continuous(emptyList())
                const val VERSION = 8
            }

            override fun equals(other: Any?): Boolean {
                // Any non-DifficultyFilter, null included, is unequal; otherwise only the two
                // value lists are compared through containsSameElements.
                if (other !is DifficultyFilter) return false
                return difficulties.values.containsSameElements(other.difficulties.values)
            }

            override fun hashCode(): Int = super.hashCode()

            override fun toString(): String =
                "Difficulty(ordinal=$ordinal, enabled=$isEnabled, isDefault=$isDefault, difficulties=$difficulties)"
        }

        /**
         * Holds a minimum favorite count with no default, so callers must always supply minCount.
         */
        data class MinFavoritesFilter(
            override val ordinal: Int = 28,
            override val isEnabled: Boolean,
            override var isDefault: Boolean,
            val minCount: Int
        ) : FilterSetting() {
            companion object {
                const val VERSION = 8
            }

            override fun equals(other: Any?): Boolean {
                // Only minCount decides equality: minCount 5 equals minCount 5 whatever the
                // ordinal or flags.
                return other is MinFavoritesFilter && minCount == other.minCount
            }

            override fun hashCode(): Int = super.hashCode()

            override fun toString(): String =
                "MinFavorites(ordinal=$ordinal, enabled=$isEnabled, isDefault=$isDefault, minCount=$minCount)"
        }

        /**
         * Enabled by default and placed at ordinal 1000, after the numbered filter rows.
         */
        data class EventDateFilter(
            override val ordinal: Int = 1000,
            override val isEnabled: Boolean = true,
            val selection: EventDateSelection,
            override var isDefault: Boolean
        ) : FilterSetting() {

            companion object {
                /**
                 * Built once by EventDateSelection.empty() and shared by every use of this
                 * companion value.
                 */
                val DEFAULT_SELECTION = EventDateSelection.empty()

                //version 8
                const val VERSION = 8
            }

            override fun toString(): String =
                "EventDate(ordinal=$ordinal, enabled=$isEnabled, selection=$selection, isDefault=$isDefault)"
        }

        /**
         * isSelected comes first positionally and is a var, so it can change after construction;
         * with no equals override, every constructor property, isSelected and isDefault included,
         * takes part in equality.
         */
        data class HidePastEventsFilter(
            var isSelected: Boolean,
            override val ordinal: Int = 1001,
            override val isEnabled: Boolean = true,
            override var isDefault: Boolean,
        ) : FilterSetting() {

            companion object {
                /**
                 * Hiding past events is off unless selected.
                 */
                val DEFAULT_SELECTION = false

                //version 8
                const val VERSION = 8
            }

            override fun toString(): String =
                "HidePastEvents(selection=$isSelected, ordinal=$ordinal, enabled=$isEnabled, isDefault=$isDefault)"
        }

        /**
         * Uses the generated data class equals, so ordinal, isEnabled, isDefault and the order of
         * the types list all affect equality.
         */
        data class GeocacheTypeFilter(
            override val ordinal: Int = 21,
            override val isEnabled: Boolean,
            override var isDefault: Boolean,
            val types: List<FlaggedValue<CacheType>>
        ) : FilterSetting() {
            companion object {
                /**
                 * Every type in CacheType.availableTypes starts flagged true.
                 */
                val DEFAULT_TYPES = CacheType.availableTypes.map { FlaggedValue(it, true) }

                //version 8
                const val VERSION = 8
            }

            override fun toString(): String =
                "GeocacheTypes(ordinal=$ordinal, enabled=$isEnabled, isDefault=$isDefault, types=$types)"
        }

        /**
         * Has no companion, so unlike most settings it exposes neither VERSION nor a default list.
         */
        data class GeocacheSizeFilter(
            override val ordinal: Int = 22,
            override val isEnabled: Boolean,
            override var isDefault: Boolean,
            val sizes: List<FlaggedValue<CacheSize>>
        ) : FilterSetting() {
            override fun toString(): String =
                "GeocacheSizes(ordinal=$ordinal, enabled=$isEnabled, isDefault=$isDefault, sizes=$sizes)"
        }

        /**
         * A plain class, not a data class, so it has no copy or component functions.
         */
        class AttributeFilter(
            override val ordinal: Int = 25,
            override val isEnabled: Boolean,
            override var isDefault: Boolean,
            val prefs: List<FlaggedValue<Attribute>>
        ) : FilterSetting() {

            /**
             * Anything that is not an AttributeFilter, null included, is unequal before the prefs
             * are looked at.
             */
            override fun equals(other: Any?): Boolean {
                if (other !is AttributeFilter) return false
                // Only prefs are compared, through listsEqual. The ordinal and flags
                // are ignored.
                return this.prefs.listsEqual(other.prefs)
            }

            override fun hashCode(): Int = super.hashCode()

            override fun toString(): String =
                "CacheAttributes(ordinal=$ordinal, enabled=$isEnabled, isDefault=$isDefault, prefs=$prefs)"
        }

        /**
         * Holds a discrete set of terrain values, compared in equals through containsSameElements
         * just like the difficulty values.
         */
        data class TerrainFilter(
            override val ordinal: Int = 24,
            override val isEnabled: Boolean,
            override var isDefault: Boolean,
            val terrains: FilterValues.Discrete
        ) : FilterSetting(), FilterType {
            companion object {
                /**
                 * The default is an empty mutable list, held once in the companion.
                 */
                val DEFAULT_TERRAINS = FilterValues.Discrete(mutableListOf())

                //version 8
                const val VERSION = 8
            }

            override fun equals(other: Any?): Boolean {
                if (other !is TerrainFilter) return false
                return terrains.values.containsSameElements(other.terrains.values)
            }

            override fun hashCode(): Int = super.hashCode()

            override fun toString(): String =
                "Terrain(ordinal=$ordinal, enabled=$isEnabled, isDefault=$isDefault, terrains=$terrains)"
        }

        /**
         * A checkbox setting at default ordinal 26 whose equality and hash depend on isChecked
         * alone.
         */
        data class HideFindsFilter(
            override val ordinal: Int = 26,
            override val isEnabled: Boolean,
            override var isDefault: Boolean,
            val isChecked: Boolean = false
        ) : FilterSetting() {
            companion object {
                const val VERSION = 8
            }

            override fun equals(other: Any?): Boolean {
                return other is HideFindsFilter && isChecked == other.isChecked
            }

            override fun hashCode(): Int = isChecked.hashCode()

            override fun toString(): String =
                "HideFindsCheck(ordinal=$ordinal, enabled=$isEnabled, isDefault=$isDefault, isChecked=$isChecked)"
        }

        /**
         * Same checkbox pattern at default ordinal 27; isEnabled and isDefault must be passed,
         * isChecked defaults to false.
         */
        data class HideOwnCachesFilter(
            override val ordinal: Int = 27,
            override val isEnabled: Boolean,
            override var isDefault: Boolean,
            val isChecked: Boolean = false
        ) : FilterSetting() {
            companion object {
                const val VERSION = 8
            }

            override fun equals(other: Any?): Boolean {
                return other is HideOwnCachesFilter && isChecked == other.isChecked
            }

            override fun hashCode(): Int = isChecked.hashCode()

            override fun toString(): String =
                "HideOwnCachesCheck(ordinal=$ordinal, enabled=$isEnabled, isDefault=$isDefault, isChecked=$isChecked)"
        }
    }
}
