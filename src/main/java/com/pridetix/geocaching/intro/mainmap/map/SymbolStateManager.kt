/*
 * Keeps the MapLibre symbols for map pins in step with selection and favorite state.
 * refreshSymbols rebuilds a symbol for every pin in the list, adds the style images that the
 * symbols name, and indexes each symbol in symbolsByCode by its refCode. The selection calls find
 * a Symbol's state through the refCode stored as its data, then swap its icon name and offset.
 * updateFavoritesOnZoom compares a newly computed favorite set with currentFavorites and restyles
 * only the pins that changed, so refreshSymbols must have run first for their codes to be found.
 */
package com.pridetix.geocaching.intro.mainmap.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.gson.JsonPrimitive
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import app.icons.describeState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.zalririx.PinDataWithSymbol
import app.zalririx.combineBitmaps
import org.maplibre.android.maps.Style
import org.maplibre.android.plugins.annotation.Symbol
import org.maplibre.android.plugins.annotation.SymbolManager
import org.maplibre.android.plugins.annotation.SymbolOptions
import app.map.pins.MapPin
import app.map.pins.createBadgePinBitmap
import app.map.pins.createPin
import app.map.pins.createSelectedPin
import app.map.pins.getPinMask
import app.map.pins.hasCacheFlag
import app.prefs.UserMapPrefs

/**
 * @param mapSettings need to know eg: preferHighlyFavorite & preferBetterEvents to know what pin to return
 * @param currentFavorites reference to current favorites for differentiation logic
 */
class SymbolStateManager(
    private val mapSettings: UserMapPrefs?,
    private var currentFavorites: HashSet<String> = hashSetOf()
) {

    /**
     * Pin mask, built from a Context on first use and then reused by every later getFavoriteIcon
     * call.
     */
    private var favoriteIcon: VectorDrawableCompat? = null

    // this is the list of loaded Ids that we know exist, we don't need to re add these images
    private val loadedSymbols = hashSetOf<String>()

    // a map of pinItem gcCodes to their loaded symbols
    private val symbolsByCode = hashMapOf<String, PinDataWithSymbol>()

    /**
     * The icon name comes from describeState, selected only when item equals selected. The refCode
     * is stored as the symbol's data so that applySelectedSymbol and resetUnselectedSymbol can map
     * a Symbol back to its entry in symbolsByCode.
     */
    private fun buildSymbolOptions(
        item: MapPin,
        selected: MapPin?,
        userPreferHighlyFavorited: Boolean,
        isBetterEventsMapEnabled: Boolean
    ): SymbolOptions {
        val styleName = item.describeState(selected == item, userPreferHighlyFavorited)
        val symbolOptions = SymbolOptions()
            .withLatLng(item.location.toMapLibreLatLng())
            .withIconImage(styleName)
            .withData(JsonPrimitive(item.refCode))
        return symbolOptions
    }

    private fun getFavoriteIcon(context: Context): VectorDrawableCompat {
        // Builds the mask only on the first call and reuses it after that, so the Context passed
        // later does not change it.
        return favoriteIcon ?: context.getPinMask().also { favoriteIcon = it }
    }

    private fun applySelectedSymbol(symbol: Symbol, symbolManager: SymbolManager) {
        // The symbol's data holds the refCode set in buildSymbolOptions; if the data is absent,
        // the lookup key is empty and the method only acts when a state is found.
        val assetId = symbol.data?.asString ?: ""
        val symbolState = findSymbolState(assetId)
        if (symbolState != null) {
            val isFavoriteCache = isFavorite(symbolState.mapPinData)
            symbolState.symbol.iconImage =
                symbolState.mapPinData.describeState(isSelected = true, isFavoriteCache)
            // Lifts the selected icon by 21 on y; resetUnselectedSymbol sets the offset back to
            // zero.
            symbolState.symbol.iconOffset = PointF(0f, -21f)
            symbolManager.update(symbolState.symbol)
        }
    }

    /**
     * Resets previous before applying selected, so if the same symbol is passed as both, it ends
     * up selected.
     */
    fun updateSelection(
        selected: Symbol?,
        previous: Symbol?,
        symbolManager: SymbolManager,
    ) {
        previous?.let { resetUnselectedSymbol(it, symbolManager) }
        selected?.let { applySelectedSymbol(it, symbolManager) }
    }

    /**
     * Returns null for any code that the last refreshSymbols call did not build a symbol for.
     */
    fun findSymbolState(gcCode: String) =
        symbolsByCode[gcCode]


    fun refreshSymbols(
        symbolManager: SymbolManager,
        pinDataList: List<MapPin>,
        selectedRef: String?,
        style: Style,
        context: Context,
    ) {
        // Deletes every symbol from the last build and then clears the index, so afterwards
        // symbolsByCode holds only the symbols for the pins in this list.
        symbolManager.iconAllowOverlap = true
        // if there's a pin state, delete it!
        symbolManager.delete(symbolsByCode.values.map { it.symbol })
        symbolsByCode.clear()
        // Counts as enabled only when the flag is on and the user prefers better events; a null
        // mapSettings gives false.
        val betterEventsMapEnabled: Boolean =
            (isFlagEnabled(LaunchDarklyFlag.BETTER_EVENTS_MAP)
                    && mapSettings?.preferBetterEvents == true)

        // go through all pinDataList and add to symbolsByCode
        pinDataList.forEach { data ->
            val favoriteCache = isFavorite(data)
            // Passes selected as null so every new symbol starts with its unselected icon; the
            // selected pin is restyled after the loop.
            val symbolOptions = buildSymbolOptions(
                item = data,
                selected = null,
                userPreferHighlyFavorited = favoriteCache,
                isBetterEventsMapEnabled = betterEventsMapEnabled
            )
            // Add badge assets
            if (!loadedSymbols.contains(symbolOptions.iconImage)) {
                // Adds both the selected and the unselected image under the names describeState
                // gives, so later icon swaps between the two states find an image that is already
                // in the style.
                style.addImage(
                    data.describeState(
                        isSelected = true,
                        favoriteCache
                    ),
                    data.createSelectedPin(
                        context = context,
                        pinMask = getFavoriteIcon(context),
                        isBadge = favoriteCache,
                        checkEventLive = betterEventsMapEnabled
                    )
                )
                style.addImage(
                    data.describeState(isSelected = false, favoriteCache),
                    data.createPin(context, favoriteCache, betterEventsMapEnabled)
                )
            }
            // If two pins share a refCode, the later one replaces the earlier entry in the index.
            symbolsByCode[data.refCode] = PinDataWithSymbol(data, symbolManager.create(symbolOptions))
        }
        // The rebuilt symbols were all created unselected, so the pin named by selectedRef gets
        // its selected icon and offset again here.
        val selectedPinnable = selectedRef?.let { findSymbolState(it) }
        selectedPinnable?.mapPinData?.refCode
        selectedPinnable?.symbol?.let { symbol ->
            applySelectedSymbol(symbol, symbolManager)
        }
    }

    /**
     * Returns false whenever mapSettings is null or preferHighlyFavorite is off; otherwise a pin
     * counts when its refCode is in currentFavorites or it has the cache flag.
     */
    fun isFavorite(mapPinData: MapPin): Boolean =
        mapSettings?.preferHighlyFavorite == true
                && (currentFavorites.contains(mapPinData.refCode) || mapPinData.hasCacheFlag())

    /**
     * Compares the favorite codes taken from selectPins with the current set and updates only
     * symbols whose favorite status changed; codes with no built symbol are skipped.
     */
    suspend fun updateFavoritesOnZoom(
        pinDataList: List<MapPin>,
        symbolManager: SymbolManager,
        selectedRef: String?,
        style: Style,
        context: Context,
    ) {
        // Only the second component of selectPins' result is used, and it is computed on
        // Dispatchers.Default.
        val (_, words) = withContext(Dispatchers.Default) {
            selectPins(pinDataList)
        }
        val newFavorites = HashSet(words)

        // For example, if current is {A, B} and new is {B, C}, then A is removed and C is added,
        // while B keeps its icon.
        val removedSymbols = currentFavorites.minus(newFavorites)
        val addedSymbols = newFavorites.minus(currentFavorites)

        removedSymbols.forEach {
            findSymbolState(it)?.let { update ->
                updateSymbolIcon(update, symbolManager, selectedRef)
            }
        }
        addedSymbols.forEach {
            findSymbolState(it)?.let { update ->
                addSymbolImages(update, symbolManager, style, context, selectedRef)
            }
        }


        // The set is replaced only after both diffs are applied; isFavorite and the next call both
        // read this new set.
        currentFavorites = newFavorites
    }

    private fun updateSymbolIcon(
        update: PinDataWithSymbol,
        symbolManager: SymbolManager,
        selectedRef: String?
    ) {
        // The selected state is worked out from selectedRef, not from the symbol's current icon.
        val stateName = update.mapPinData.describeState(
            isSelected = selectedRef == update.mapPinData.refCode
        )
        update.symbol.iconImage = stateName
        symbolManager.update(update.symbol)
    }

    private fun addSymbolImages(
        pinData: PinDataWithSymbol,
        symbolManager: SymbolManager,
        style: Style,
        context: Context,
        selectedRef: String?
    ) {
        // Names for the badged unselected and selected images, which both branches below use.
        val favoriteLabel = pinData.mapPinData.describeState(isSelected = false, showFavorites = true)
        val favoriteSelectedLabel = pinData.mapPinData.describeState(isSelected = true, showFavorites = true)

        // Builds the composite images only when favoriteLabel is not in loadedSymbols; otherwise
        // it just points the symbol at the existing names.
        if (!loadedSymbols.contains(favoriteLabel)) {
            val favorites = pinData.mapPinData.favoriteItems
            val bitmapCreated = mutableListOf<Bitmap>()
            val badge =
                createBadgePinBitmap(context, favoritePoints = favorites.favoritePoints, isHighlyFavorited = favorites.isHighlyFavorited)
            bitmapCreated.add(badge)
            // Uses the plain pin image that is already in the style if there is one; a pin created
            // here is tracked so it can be recycled.
            val pin =
                style.getImage(pinData.mapPinData.describeState(isSelected = false))
                    ?: run {
                        pinData.mapPinData.createPin(context).also {
                            bitmapCreated.add(
                                it
                            )
                        }
                    }
            // Combines the badge with the base pin and adds the result under favoriteLabel.
            val combinedPin = combineBitmaps(badge, pin, wasStaged = false)
            style.addImage(favoriteLabel, combinedPin)
            // The selected composite starts from the selected image in the style, or from a newly
            // created pin if that image is missing.
            val selectedPinBitmap =
                style.getImage(pinData.mapPinData.describeState(isSelected = true))
                    ?: run {
                        pinData.mapPinData.createPin(context).also {
                            bitmapCreated.add(
                                it
                            )
                        }
                    }
            val combinedSelectedPinBitmap = combineBitmaps(badge, selectedPinBitmap, wasStaged = false)
            style.addImage(favoriteSelectedLabel, combinedSelectedPinBitmap)
            // Recycles only the bitmaps created in this call, meaning the badge and any fallback
            // pins, after both composites are added; images taken from the style are not recycled.
            bitmapCreated.forEach {
                it.recycle()
            }
        }
        // The selected pin gets the selected composite, and every other pin gets the unselected
        // one.
        pinData.symbol.iconImage =
            if (selectedRef == pinData.mapPinData.refCode) {
                favoriteSelectedLabel
            } else favoriteLabel
        symbolManager.update(pinData.symbol)
    }

    /**
     * Does nothing when selectedRef has no symbol state, and in that case previous keeps its
     * selected icon.
     */
    fun selectSymbol(
        selectedRef: String,
        previous: Symbol?,
        symbolManager: SymbolManager,
    ) {
        val selectedSymbolState = findSymbolState(selectedRef)
        selectedSymbolState?.let { nextSelected ->
            updateSelection(
                selected = nextSelected.symbol,
                previous = previous,
                symbolManager = symbolManager,
            )
        }
    }

    /**
     * Reverses applySelectedSymbol: it uses the unselected icon for the pin's favorite state and
     * sets the offset back to zero.
     */
    private fun resetUnselectedSymbol(
        symbol: Symbol,
        symbolManager: SymbolManager,
    ) {
        val assetId = symbol.data?.asString ?: ""
        val symbolState = findSymbolState(assetId)

        // when we find the symbol, update the asset to be the default "unselected" image
        if (symbolState != null) {
            val isFavoriteCache = isFavorite(symbolState.mapPinData)
            symbolState.symbol.iconImage =
                symbolState.mapPinData.describeState(isSelected = false, isFavoriteCache)
            symbolState.symbol.iconOffset = PointF(0f, 0f)
            symbolManager.update(symbolState.symbol)
        }
    }

    companion object
}
