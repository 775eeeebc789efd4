/*
 * Keeps one Boolean shared preference per cache-attribute namespace string to record which
 * attribute filters are switched on, and turns the switched-on ones into search ids or a display
 * string. The namespace list drives reading, toAttributeMetadata maps a namespace to its metadata,
 * and toNamespace maps metadata back through its attributed state, so all three must spell each
 * namespace identically. Both getAppliedAttributesSearch and toInlineString drop the AR namespace
 * while its feature flag is off, and the search also returns nothing while the attributes filter
 * flag is off.
 */
package com.pridetix.geocaching.intro.prefs

import android.content.Context
import com.welviro.api.geocache.AttributedState
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.launchdarkly.FeatureFlag
import com.pridetix.geocaching.intro.launchdarkly.FeatureFlagStore
import com.pridetix.geocaching.intro.types.AttributeMetadata
import com.pridetix.geocaching.intro.util.Pref
import com.pridetix.geocaching.intro.util.editMultipleSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefList

/**
 * Reading maps each namespace in attributeNamespaceList to a Pref whose value defaults to false
 * when nothing is stored; setting writes each given pref back with putBoolean under its own
 * namespace key.
 */
var FilterSharedPrefs.attributeFilterSharedPref: List<Pref<Boolean>>
    get() = context.getSharedPrefList(attributeNamespaceList) { nameSpace ->
        Pref(nameSpace, getBoolean(nameSpace, false))
    }
    set(updatedPrefList) {
        context.editMultipleSharedPrefs(updatedPrefList) { pref ->
            putBoolean(pref.nameSpace, pref.value)
        }
    }

/**
 * Keeps the switched-on prefs, then maps each namespace to its metadata and returns the id of its
 * attributed state, in namespace-list order.
 */
fun FilterSharedPrefs.getAppliedAttributesSearch(): Array<Int> {

    // With the attributes filter flag off, no attribute id is sent, whatever the stored prefs say.
    if (!FeatureFlagStore.instance.isFeatureFlagOn(FeatureFlag.SHOW_ATTRIBUTES_FILTER)) {
        return arrayOf()
    }
    // The AR attribute only counts while its feature flag is on
    return attributeFilterSharedPref.filter {
        // Checked once per pref: with the AR flag on, every pref passes on its stored value; with
        // it off, only non-AR prefs can pass. For example, with ar=true and dogs=true stored and
        // the AR flag off, only the dogs id is returned.
        when {
            FeatureFlagStore.instance.isFeatureFlagOn(FeatureFlag.SHOW_AR_ATTRIBUTE_IN_FILTER) -> {
                it.value
            }
            it.nameSpace != "attributefilter.ar" -> {
                it.value
            }
            else -> false

        }

    }.map { it.nameSpace.toAttributeMetadata().getAttributedState().id }.toTypedArray()
}

/**
 * This order sets the order of the pref list, and so the order of the returned ids and of the
 * names in the inline string. The AR key has no leading dot, unlike the others, and the same
 * spelling is used in both mapping functions.
 */
val FilterSharedPrefs.attributeNamespaceList: List<String>
    get() = listOf(
        "attributefilter.ar",
        ".attributefilter.needsmaint",
        ".attributefilter.geotour",
        ".attributefilter.specialtool",
        ".attributefilter.flashlight",
        ".attributefilter.treeclimbing",
        ".attributefilter.boat",
        ".attributefilter.night",
        ".attributefilter.climbinggear",
        ".attributefilter.uv",
        ".attributefilter.scuba",
        ".attributefilter.beacon",
        ".attributefilter.dogs",
        ".attributefilter.availablealways",
        ".attributefilter.underonehour",
        ".attributefilter.parking",
        ".attributefilter.bikes",
        ".attributefilter.kids",
        ".attributefilter.winter",
        ".attributefilter.stealth",
        ".attributefilter.scenic",
        ".attributefilter.stroller"
    )

/**
 * Exact string match only: any string not listed here, such as the AR key written with a leading
 * dot, falls through to AttributeMetadata.CACTUS.
 */
fun String.toAttributeMetadata(): AttributeMetadata {
    return when (this) {
        ".attributefilter.stealth" -> AttributeMetadata.STEALTH_REQUIRED
        ".attributefilter.specialtool" -> AttributeMetadata.SPECIAL_TOOL_REQUIRED
        ".attributefilter.beacon" -> AttributeMetadata.WIRELESS_BEACON
        ".attributefilter.availablealways" -> AttributeMetadata.AVAILABLE_AT_ALL_TIMES
        ".attributefilter.flashlight" -> AttributeMetadata.FLASHLIGHT_REQUIRED
        ".attributefilter.stroller" -> AttributeMetadata.STROLLER_ACCESSIBLE
        ".attributefilter.climbinggear" -> AttributeMetadata.CLIMBING_GEAR
        ".attributefilter.scenic" -> AttributeMetadata.SCENIC_VIEW
        ".attributefilter.winter" -> AttributeMetadata.AVAILABLE_DURING_WINTER
        ".attributefilter.underonehour" -> AttributeMetadata.TAKES_LESS_THAN_AN_HOUR
        ".attributefilter.parking" -> AttributeMetadata.PARKING_AVAILABLE
        ".attributefilter.bikes" -> AttributeMetadata.BICYCLES
        ".attributefilter.needsmaint" -> AttributeMetadata.NEEDS_MAINTENANCE
        ".attributefilter.night" -> AttributeMetadata.NIGHT_CACHE
        ".attributefilter.scuba" -> AttributeMetadata.SCUBA_GEAR
        ".attributefilter.geotour" -> AttributeMetadata.GEOTOUR
        ".attributefilter.boat" -> AttributeMetadata.BOAT
        ".attributefilter.dogs" -> AttributeMetadata.DOGS
        ".attributefilter.kids" -> AttributeMetadata.RECOMMENDED_FOR_KIDS
        ".attributefilter.treeclimbing" -> AttributeMetadata.TREE_CLIMBING
        ".attributefilter.uv" -> AttributeMetadata.UV_LIGHT_REQUIRED
        "attributefilter.ar" -> AttributeMetadata.AR
        else -> AttributeMetadata.CACTUS
    }
}

/**
 * Matches on getAttributedState() rather than on the metadata itself. Any state without a case
 * here yields an empty string, which matches no namespace in the list.
 */
fun AttributeMetadata.toNamespace(): String {
    return when (getAttributedState()) {
        AttributedState.Attribute.AR -> {
            "attributefilter.ar"
        }
        AttributedState.Attribute.NEEDS_MAINTENANCE -> {
            ".attributefilter.needsmaint"
        }
        AttributedState.Attribute.GEOTOUR -> {
            ".attributefilter.geotour"
        }
        AttributedState.Attribute.SPECIAL_TOOL_REQUIRED -> {
            ".attributefilter.specialtool"
        }
        AttributedState.Attribute.FLASHLIGHT_REQUIRED -> {
            ".attributefilter.flashlight"
        }
        AttributedState.Attribute.TREE_CLIMBING -> {
            ".attributefilter.treeclimbing"
        }
        AttributedState.Attribute.BOAT -> {
            ".attributefilter.boat"
        }
        AttributedState.Attribute.NIGHT_CACHE -> {
            ".attributefilter.night"
        }
        AttributedState.Attribute.CLIMBING_GEAR -> {
            ".attributefilter.climbinggear"
        }
        AttributedState.Attribute.UV_LIGHT_REQUIRED -> {
            ".attributefilter.uv"
        }
        AttributedState.Attribute.SCUBA_GEAR -> {
            ".attributefilter.scuba"
        }
        AttributedState.Attribute.WIRELESS_BEACON -> {
            ".attributefilter.beacon"
        }
        AttributedState.Attribute.DOGS -> {
            ".attributefilter.dogs"
        }
        AttributedState.Attribute.AVAILABLE_AT_ALL_TIMES -> {
            ".attributefilter.availablealways"
        }
        AttributedState.Attribute.TAKES_LESS_THAN_AN_HOUR -> {
            ".attributefilter.underonehour"
        }
        AttributedState.Attribute.PARKING_AVAILABLE -> {
            ".attributefilter.parking"
        }
        AttributedState.Attribute.BICYCLES -> {
            ".attributefilter.bikes"
        }
        AttributedState.Attribute.RECOMMENDED_FOR_KIDS -> {
            ".attributefilter.kids"
        }
        AttributedState.Attribute.AVAILABLE_DURING_WINTER -> {
            ".attributefilter.winter"
        }
        AttributedState.Attribute.STEALTH_REQUIRED -> {
            ".attributefilter.stealth"
        }
        AttributedState.Attribute.SCENIC_VIEW -> {
            ".attributefilter.scenic"
        }
        AttributedState.Attribute.STROLLER_ACCESSIBLE -> {
            ".attributefilter.stroller"
        }
        else -> ""
    }
}

/**
 * No feature-flag check here, so a stored true for AR counts as applied even while the AR flag is
 * off, whereas toInlineString would then show the all string.
 */
fun FilterSharedPrefs.attributeFiltersNoneApplied(): Boolean = attributeFilterSharedPref.none { it.value }

/**
 * Builds a comma-separated list of the switched-on attribute names, in list order, taking each
 * name from its metadata's string resource.
 */
fun List<Pref<Boolean>>.toInlineString(context: Context): String {
    // The AR attribute only counts while its feature flag is on
    val prefs = this.filter {
        // Same per-pref filter as in getAppliedAttributesSearch, so the text shows the same
        // attributes the search would send, apart from the attributes filter flag check.
        when {
            FeatureFlagStore.instance.isFeatureFlagOn(FeatureFlag.SHOW_AR_ATTRIBUTE_IN_FILTER) -> {
                it.value
            }
            it.nameSpace != "attributefilter.ar" -> {
                it.value
            }
            else -> false

        }
    }
    return when {
        // Also reached when the only pref switched on is AR and its flag is off.
        prefs.isEmpty() -> {
            context.getString(R.string.all)
        }
        else -> {
            // Each name is followed by ", " and dropLast(2) trims the final separator. For
            // example, names A and B give "A, B, " and then "A, B".
            prefs.map { it.nameSpace.toAttributeMetadata().getNameResId() }.let {
                val sb = StringBuilder()
                it.forEach { id ->
                    sb.append(context.getString(id)).append(", ")
                }
                val filters = sb.toString()
                filters.dropLast(2)
            }
        }

    }
}
