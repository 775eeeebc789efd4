/*
 * Turns map pin data into Google Maps marker icons and options. It picks one of five looks for
 * each pin: a "for you" stacked icon, a favorite-points badge stack, an event style, or a plain
 * icon in selected or unselected form. buildMarkerOptions, applyPinToMarker and applyPinToOptions
 * all route through createPinIcon, which reads a feature flag, user prefs, the shared items flow
 * and the highlighted id list. Plain selected and unselected icons are memoized in two separate
 * maps. The selected ref code lives in a field that the apply methods update, and the selected-pin
 * mask loads lazily with a fallback drawable.
 */
package app.map.pins

import android.content.Context
import android.util.Log
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.prefs.UserMapPrefs
import app.state.ItemsStateHolder
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.navigationmap.NavigationMapActivity

class MapPinRenderer(
    private val context: Context,
    private val userMapPrefs: UserMapPrefs,
    private val forYouPinsFlow: ItemsStateHolder
) {

    // Separate caches for unselected and selected pins
    private val bitmapCache = HashMap<Int, Pair<Int, BitmapDescriptor>>()
    /**
     * Keyed by the hashCode of the pin's icon data, so two different icon data values could share
     * a slot; each entry keeps color and theme so a lookup can reject an entry built for other
     * resources.
     */
    private val themedPinCache = HashMap<Int, CachedPin>()

    /**
     * Written by setSelectedPin, by applyPinToOptions when selecting, and by applyPinToMarker when
     * given an explicit flag; read as applyPinToMarker's default and as refreshSelectedMarker's
     * guard.
     */
    private var selectedPin: String? = null
    /**
     * Consulted only when the items flow holds no ids and preferHighlyFavorite is on.
     */
    private var highlightedPinIds: List<String> = emptyList()

    // -------- "For You" priority support for favorite pins --------

    /**
     * Set the list of pin IDs that should be highlighted on the map.
     * These are used when preferHighlyFavorite is enabled.
     */
    fun setHighlightedPinIds(pinIds: List<String>) {
        // Replaces the whole list; markers already on the map keep their icon until a build or
        // apply method runs for them again.
        this.highlightedPinIds = pinIds
    }

    // -------- Pin mask support (for selected pins) --------

    private val pinMask: VectorDrawableCompat by lazy(LazyThreadSafetyMode.NONE) {
        // The renderer is passed in so the companion helper can reach the private context. The
        // first createSelectedPin call triggers loading, and if loading throws, the next access
        // tries again.
        createPinMaskDrawable(this)
    }

    fun getContext(): Context = context

    fun getSelectedPin(): String? = selectedPin

    fun setSelectedPin(refCode: String?) {
        selectedPin = refCode
    }

    /**
     * Case-insensitive prefix test, so "GC12AB" and "gc12ab" both match while "AB12" does not; as
     * a member extension it is callable only in a renderer's scope.
     */
    fun MapPin.isGcPin(): Boolean =
        refCode.startsWith("gc", ignoreCase = true)

    // -------- Pin rendering toggles --------

    /**
     * Whether pins are rendered in the better events map style.
     */
    private fun isBetterEventsMapEnabled(): Boolean {
        // The flag is checked first, so the preference is not read while the flag is off.
        return isFlagEnabled(LaunchDarklyFlag.BETTER_EVENTS_MAP) && userMapPrefs.preferBetterEvents
    }

    // -------- Pin icon creation --------

    private fun createPinIcon(
        pin: MapPin,
        isSelected: Boolean,
        isBetterEventsMap: Boolean
    ): BitmapDescriptor {
        val data = pin.iconData
        // A null items value makes the comparison false, and pins are never shown as "for you"
        // when the renderer's context is a NavigationMapActivity.
        val isForYouPin = forYouPinsFlow.items.value?.contains(pin.refCode) == true
            && context !is NavigationMapActivity
        // Example: items is empty, preferHighlyFavorite is true and highlightedPinIds holds "GC1",
        // so pin "GC1" gets the badge stack unless the earlier branch matched.
        val isFirstTimePoiPriority = forYouPinsFlow.items.value.isNullOrEmpty()
            && userMapPrefs.preferHighlyFavorite
            && highlightedPinIds.contains(pin.refCode)

        // Branch order sets priority: for-you beats badge, badge beats event style, event style
        // beats the plain icons. Only the last two branches cache; the first three build new
        // bitmaps on every call.
        val finalBitmap = when {
            isForYouPin -> {
                // The placeholder is stacked with the pin image, and for a selected pin the pin is
                // placed at the bottom.
                val prioritizeIcon = createPlaceholderPinBitmap(context)
                BitmapDescriptorFactory.fromBitmap(
                    stackPinBitmaps(prioritizeIcon,
                        pinBmp = if (isSelected) {
                            pin.createSelectedPin(context, pinMask)
                        } else {
                            pin.createPin(context)
                        },
                        pinAtBottom = isSelected
                    )
                )
            }

            isFirstTimePoiPriority -> {
                // The badge is drawn from the pin's favorite point count and its highly-favorited
                // flag.
                val initialsBitmap = createBadgePinBitmap(
                    context,
                    pin.favoriteItems.favoritePoints,
                    pin.favoriteItems.isHighlyFavorited
                )
                BitmapDescriptorFactory.fromBitmap(
                    stackPinBitmaps(initialsBitmap,
                        pinBmp = if (isSelected) {
                            pin.createSelectedPin(context, pinMask)
                        } else {
                            pin.createPin(context)
                        },
                        pinAtBottom = isSelected
                    )
                )
            }

            isBetterEventsMap -> {
                if (isSelected) {
                    // Inside this branch isBetterEventsMap is always true, so live-event checking
                    // is on for both selected and unselected pins.
                    val pinBitmap = pin.createSelectedPin(context, pinMask, checkEventLive = isBetterEventsMap)
                    BitmapDescriptorFactory.fromBitmap(pinBitmap)
                } else {
                    val pinBitmap = pin.createPin(context, checkEventLive = isBetterEventsMap)
                    BitmapDescriptorFactory.fromBitmap(pinBitmap)
                }
            }

            isSelected -> {
                // 1. Check if we have the specific result in the selected pin cache
                val existingCachedPin = themedPinCache[data.hashCode()]
                // Color and theme are compared as well as the hash key; any mismatch falls through
                // and overwrites the slot.
                if (existingCachedPin != null &&
                    existingCachedPin.theme == data.themeRes &&
                    existingCachedPin.color == data.colorRes
                ) {
                    pin.refCode
                    existingCachedPin.bitmap
                } else {
                    // 2. Cache miss: regenerate the selected pin and cache it.
                    val pinBitmap = pin.createSelectedPin(context, pinMask)
                    val descriptor = BitmapDescriptorFactory.fromBitmap(pinBitmap)

                    val newCachedPin = CachedPin(data.colorRes, data.themeRes, descriptor)
                    themedPinCache[data.hashCode()] = newCachedPin
                    newCachedPin.bitmap
                }
            }

            else -> {
                // Normal (unselected) pins are cached by icon resource and theme
                val existingPin = bitmapCache[data.iconRes]
                // Keyed only by icon resource, with the theme checked. Example: icon 10 cached
                // with theme A, then a pin with icon 10 and theme B misses and replaces the entry,
                // so alternating themes rebuild each time.
                val bitmap = if (existingPin != null && existingPin.first == data.themeRes) {
                    existingPin.second
                } else {
                    val pinBitmap = pin.createPin(context)
                    val descriptor = BitmapDescriptorFactory.fromBitmap(pinBitmap)
                    bitmapCache[data.iconRes] = Pair(data.themeRes, descriptor)
                    descriptor
                }
                bitmap
            }
        }
        return finalBitmap
    }

    // -------- High-level helpers --------

    /**
     * Builds marker options for the given pins.
     */
    fun buildMarkerOptions(
        mapItems: List<MapPin>,
        selectedRefCode: String?
    ): List<MarkerOptions> {
        // Read once per batch so every pin in this list gets the same style even if the flag or
        // pref changes mid-map.
        val isBetterEventsMap = isBetterEventsMapEnabled()
        return mapItems.map { pin ->
            val isSelected = pin.refCode == selectedRefCode

            val icon = createPinIcon(
                pin = pin,
                isSelected = isSelected,
                isBetterEventsMap = isBetterEventsMap
            )

            // GC pins get a formatted string that includes their ref code; other pins use their
            // title.
            val contentDescription = if (pin.isGcPin()) {
                context.getString(R.string.content_desc_tap_activate, pin.refCode)
            } else {
                pin.title
            }

            // Selected icons anchor at the bottom edge and slightly below it, so the tip sits on
            // the position; unselected ones are centered on it.
            val anchorY = if (isSelected) 1.04f else 0.5f

            MarkerOptions()
                .position(pin.position)
                .icon(icon)
                .anchor(0.5f, anchorY)
                .title(pin.refCode)
                .contentDescription(contentDescription)
        }
    }

    /**
     * Update only the selected marker in-place (no remove/re-add).
     */
    fun refreshSelectedMarker(marker: Marker?, pin: MapPin?) {
        // Does nothing unless a selection is currently recorded.
        if (marker == null || pin == null || selectedPin == null) return
        // Passing an explicit false makes applyPinToMarker draw the unselected icon and set
        // selectedPin to null.
        applyPinToMarker(marker = marker, pinData = pin, isSelected = false)
    }

    /**
     * Update icon for an existing marker and optionally adjust selected state.
     */
    fun applyPinToMarker(marker: Marker, pinData: MapPin, isSelected: Boolean? = null) {
        pinData.refCode
        // With no explicit flag, selection comes from the stored ref code and the stored value is
        // left untouched.
        val selected = isSelected ?: (selectedPin == pinData.refCode)
        val isBetterEventsMap = isBetterEventsMapEnabled()

        val icon = createPinIcon(
            pin = pinData,
            isSelected = selected,
            isBetterEventsMap = isBetterEventsMap
        )

        marker.setIcon(icon)
        // The selected anchor is exactly 1.0 here, not the 1.04 used by buildMarkerOptions.
        marker.setAnchor(0.5f, if (selected) 1.0f else 0.5f)
        marker.title = pinData.refCode

        // Only an explicit flag writes the field: true stores this ref code, and false clears it
        // even if a different pin was the stored selection.
        if (isSelected != null) {
            selectedPin = if (selected) pinData.refCode else null
        }
    }

    /**
     * Update an existing MarkerOptions for the given pin.
     */
    fun applyPinToOptions(
        options: MarkerOptions,
        pinData: MapPin,
        isSelected: Boolean
    ) {
        pinData.toString()
        val isBetterEventsMap = isBetterEventsMapEnabled()

        val icon = createPinIcon(
            pin = pinData,
            isSelected = isSelected,
            isBetterEventsMap = isBetterEventsMap
        )

        options.icon(icon)
        options.anchor(0.5f, if (isSelected) 1.0f else 0.5f)
        options.title(pinData.refCode)

        // Unlike applyPinToMarker, false here never clears selectedPin.
        if (isSelected) {
            selectedPin = pinData.refCode
        }
    }

    // -------- Cached icon of a selected pin with its color and theme --------
    private inner class CachedPin(val color: Int, val theme: Int, val bitmap: BitmapDescriptor) {
        /**
         * Being an inner class gives access to context; getResourceName throws if color or theme
         * is not a valid resource id.
         */
        override fun toString(): String {
            return ("Color: ${context.resources.getResourceName(color)}, \n" +
                "            Theme: ${context.resources.getResourceName(theme)}, \n" +
                "            bitmap: ${bitmap.hashCode()}").trimIndent()
        }
    }

    companion object {
        private const val TAG = "PinRendering"


        // Helper to create pinMaskDrawable with a fallback
        private fun createPinMaskDrawable(instance: MapPinRenderer): VectorDrawableCompat {
            // Tries the primary mask first; any Throwable, not only resource errors, moves on to
            // the fallback.
            return try {
                instance.context.getPinMask().also {
                    // This block executes only if context.getPinMask() succeeds
                    Log.i(TAG, "pinMaskDrawable LAZY INIT: context.createPinMask() SUCCEEDED.")
                }
            } catch (e: Throwable) {
                // This block executes if context.getPinMask() throws an exception
                Log.e(
                    TAG,
                    "pinMaskDrawable LAZY INIT: FAILED to create primary pinMaskDrawable (e.g., R.drawable.map_pin_teardrop_mask)!",
                    e
                )
                Log.w(TAG, "Attempting to load fallback map_pin2...")
                try {
                    // The fallback is created with no theme.
                    val fallback = VectorDrawableCompat.create(
                        instance.context.resources, // Use 'instance' (this) here
                        R.drawable.map_pin2,
                            null
                    )
                    if (fallback != null) {
                        Log.i(
                            TAG,
                            "pinMaskDrawable LAZY INIT: Successfully loaded fallback R.drawable.map_pin2."
                        )
                        // mutate gives this drawable its own state, so the alpha of 64 out of 255
                        // does not change other users of the same resource.
                        fallback.mutate() // Mutate fallback as well
                        fallback.alpha = 64 // Apply alpha to fallback
                        fallback
                    } else {
                        Log.e(
                            TAG,
                            "pinMaskDrawable LAZY INIT: CRITICAL FAILURE! Failed to load even the fallback map_pin2. Re-throwing original error."
                        )
                        // This throw is caught by the catch below, so a missing fallback logs two
                        // errors before the original exception leaves.
                        throw e
                    }
                } catch (t: Throwable) {
                    Log.e(
                        TAG,
                        "pinMaskDrawable LAZY INIT: CRITICAL FAILURE! Exception while loading fallback map_pin2.",
                        t
                    )
                    // Whatever fails while loading the fallback, the caller gets the original
                    // primary-mask exception, not the fallback's.
                    throw e
                }
            }
        }
    }
}
