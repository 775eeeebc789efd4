/*
 * Builds the icon, anchor and z-index for cache pin markers and remembers which pin title is
 * selected. Icon choice follows a fixed order: For You pins get a default background, highly
 * favorited pins get a type and status background, and both are drawn fresh each time. Other
 * selected pins reuse a bitmap cached by theme hash, and plain pins reuse one cached by icon
 * resource id. createMarkerOptions does not change the selection, while updateMarker,
 * applyToMarkerOptions and refreshMarker write currentlySelectedMarker. A selected pin anchors at
 * its bottom centre (0.5, 1.0); any other pin anchors at its centre.
 */
package com.pridetix.geocaching.intro.map.rendering

import android.content.Context
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.pridetix.geocaching.intro.analytics.launchdarkly.FeatureFlagClient
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.remoteconfig.RemoteConfigSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.UserMapPrefs
import com.pridetix.geocaching.intro.sharedprefs.isHighlyFavorited
import foryou.ForYouPinsProvider
import mappins.CachePinData
import mappins.CachePinIcons

class PinRenderer(
    val context: Context,
    private val userMapPrefs: UserMapPrefs,
    private val remoteConfigSharedPrefs: RemoteConfigSharedPrefs,
    private val forYouPinsFlow: ForYouPinsProvider
) {
    /**
     * Holds the title of the selected pin, or null when none is selected. Every change is logged
     * with its old and new value.
     */
    var currentlySelectedMarker: String? = null
        set(newValue) {
            val oldValue = field
            log { "setCurrentlySelectedMarker: oldValue=$oldValue, newValue=$newValue" }
            field = newValue
        }

    /**
     * Read as the highly favorited set only when HFC_UPDATE_ON_ZOOM is enabled. Nothing in this
     * class ever assigns it.
     */
    var forYouPinIds: List<String> = emptyList()

    private val pinMask by lazy(LazyThreadSafetyMode.NONE) { CachePinIcons.createPinIcons(context) }
    /**
     * Maps theme.iconResId to a pair of themeResId and descriptor. An entry is used only when its
     * stored themeResId matches; otherwise it is overwritten.
     */
    private val descriptorCache = HashMap<Int, Pair<Int, BitmapDescriptor>>()
    /**
     * Maps theme.hashCode() to an entry. The entry's color and theme ids are checked on lookup, so
     * two themes with the same hash cannot share a bitmap.
     */
    private val selectedBitmapCache = HashMap<Int, BitmapCacheEntry>()

    private inner class BitmapCacheEntry(
        val colorResId: Int,
        val themeResId: Int,
        private val bitmap: BitmapDescriptor
    ) {
        fun getDescriptor(): BitmapDescriptor {
            return bitmap
        }

        // getResourceName throws Resources.NotFoundException for an id it cannot resolve.
        override fun toString(): String {
            return """Color: ${context.resources.getResourceName(colorResId)}, 
            Theme: ${context.resources.getResourceName(themeResId)}, 
            bitmap: ${bitmap.hashCode()}""".trimIndent()
        }
    }

    private fun createBitmapDescriptor(pinData: CachePinData, selected: Boolean): BitmapDescriptor {
        val theme = pinData.theme

        // Test For You status
        val isForYou = remoteConfigSharedPrefs.isSuggestedCachesOnMap &&
            forYouPinsFlow.pinIds().value?.contains(pinData.title) == true

        // Highly favorited status is only checked when For You pins are out of play, meaning the
        // flag is off or the id set is null or empty. The user preference must also be on. The
        // feature flag then decides the source: forYouPinIds, or the pin's own style.
        val isHfc = if (
            !remoteConfigSharedPrefs.isSuggestedCachesOnMap || forYouPinsFlow.pinIds()
                .value.isNullOrEmpty()
        ) {
            isHighlyFavorited(userMapPrefs).let {
                if (it) {
                    when {
                        FeatureFlagClient.isEnabled(LaunchDarklyFlag.HFC_UPDATE_ON_ZOOM) -> {
                            forYouPinIds.contains(pinData.title)
                        }

                        else -> {
                            pinData.style.highlyFavorited
                        }
                    }
                } else {
                    false
                }
            }
        } else {
            false
        }

        // For You takes priority over highly favorited, and neither result is cached, so each call
        // creates a new bitmap.
        return if (isForYou) {
            BitmapDescriptorFactory.fromBitmap(
                CachePinIcons.combine(
                    CachePinIcons.createDefaultBackground(context),
                    if (selected) CachePinIcons.createSelectedPin(
                        pinData, context, pinMask
                    ) else
                        CachePinIcons.createPin(pinData, context),
                    selected
                )
            )
        } else if (isHfc) {
            BitmapDescriptorFactory.fromBitmap(
                CachePinIcons.combine(
                    CachePinIcons.createBackground(
                        context, pinData.style.typeId, pinData.style.statusId
                    ),
                    if (selected) {
                        CachePinIcons.createSelectedPin(pinData, context, pinMask)
                    } else CachePinIcons.createPin(pinData, context), selected
                )
            )
        } else if (selected) {
            // Example: on a miss, or when the stored entry's ids differ from the theme, a new
            // selected bitmap is created and replaces the entry under the same key.
            val key = theme.hashCode()
            selectedBitmapCache[key]?.takeIf { cacheEntry ->
                cacheEntry.themeResId == theme.themeResId && cacheEntry.colorResId == theme.colorResId
            }?.apply {
                log("Found selected bitmap in cache for pin: ${pinData.title}.")
            }?.getDescriptor() ?: let {
                val newDescriptor =
                    BitmapDescriptorFactory.fromBitmap(
                        CachePinIcons.createSelectedPin(
                            pinData, context, pinMask
                        )
                    )
                val newEntry = BitmapCacheEntry(
                    theme.colorResId, theme.themeResId, newDescriptor
                )
                selectedBitmapCache[key] = newEntry
                newEntry
            }.getDescriptor()
        } else {
            // Unselected pins share one descriptor per icon resource, as long as the theme id
            // matches.
            descriptorCache[theme.iconResId]?.takeIf { (themeId, _) ->
                themeId == theme.themeResId
            }?.second ?: BitmapDescriptorFactory.fromBitmap(CachePinIcons.createPin(pinData, context))
                .also {
                    descriptorCache[theme.iconResId] = theme.themeResId to it
                }
        }
    }

    /**
     * Only the pin whose title equals selectedMarker is drawn selected, and a null selectedMarker
     * selects none. currentlySelectedMarker is left unchanged.
     */
    fun createMarkerOptions(
        mapItems: List<CachePinData>,
        selectedMarker: String?
    ): List<MarkerOptions> {
        return mapItems.map { pinData ->
            val selected = pinData.title == selectedMarker
            val descriptor = createBitmapDescriptor(pinData, selected)
            MarkerOptions()
                .position(pinData.getPosition())
                .icon(descriptor)
                .anchor(0.5f, if (selected) 1.0f else 0.5f)
                .title(pinData.title)
                .zIndex(CachePinIcons.getZIndex(pinData, selected, pinData.isForYouPin()))
        }
    }

    fun refreshMarker(marker: Marker?, refreshedPinData: CachePinData?) {
        // Nothing happens while no pin is selected. Otherwise the marker is redrawn unselected,
        // and passing false also clears currentlySelectedMarker.
        if (marker != null && refreshedPinData != null && currentlySelectedMarker != null) {
            updateMarker(marker, refreshedPinData, false)
        }
    }

    /**
     * Uses the same For You test as createBitmapDescriptor. It feeds getZIndex so that z-order
     * matches the icon.
     */
    fun CachePinData.isForYouPin(): Boolean {
        return remoteConfigSharedPrefs.isSuggestedCachesOnMap &&
            forYouPinsFlow.pinIds().value?.contains(title) == true
    }

    fun updateMarker(marker: Marker, pinData: CachePinData, selectedOverride: Boolean? = null) {
        // Without an override, the selection is taken from the stored title. With an override, the
        // stored title is replaced.
        val selected = selectedOverride ?: (currentlySelectedMarker == pinData.title)
        val descriptor = createBitmapDescriptor(pinData, selected)
        marker.setIcon(descriptor)
        marker.setAnchor(0.5f, if (selected) 1.0f else 0.5f)
        marker.title = pinData.title
        marker.zIndex = CachePinIcons.getZIndex(
            pinData, selected,
            pinData.isForYouPin()
        )

        // Update selectedMarker state
        if (selectedOverride != null) {
            // false clears the selection even if a different pin was the one selected.
            currentlySelectedMarker = if (selectedOverride) {
                pinData.title
            } else {
                null
            }
        }
    }

    fun applyToMarkerOptions(
        options: MarkerOptions,
        pinData: CachePinData,
        selected: Boolean
    ) {
        options.icon(createBitmapDescriptor(pinData, selected))
        options.anchor(
            0.5f,
            if (selected) 1.0f else 0.5f
        )
        options.title(pinData.title)
        options.zIndex(CachePinIcons.getZIndex(pinData, selected, pinData.isForYouPin()))

        // An unselected pin never clears currentlySelectedMarker here.
        if (selected) {
            currentlySelectedMarker = pinData.title
        }
    }
}
