/*
 * Holds one map pin as a cluster item: its position, icon data, favorite items, flags and optional
 * label and description. Equality and hashing cover only the drawn content, not refCode or the
 * flags, and refCode doubles as the item title.
 */
package app.map.pins

import app.icons.FavoriteItems
import app.icons.IconData
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * Tracks a pin for display on a map
 * - refCode: the reference code for the pin
 */
data class MapPin(
    val refCode: String,
    val location: LatLng,
    val favoriteItems: FavoriteItems,
    val iconData: IconData,
    val isFavorite: Boolean = false,
    private val premium: Boolean = false,
    private val enabled: Boolean = true,
    val isNonPhysical: Boolean = false,
    val isMine: Boolean = false,
    // optional properties
    val label: String? = null,
    val description: String? = null
) : ClusterItem {

    val isPremium: Boolean
        get() = premium

    val isEnabled: Boolean
        get() = enabled

    // refCode and the flags are ignored when equality is checked for pins
    private fun matchesPin(other: MapPin): Boolean {
        return iconData == other.iconData &&
                location == other.location &&
                favoriteItems == other.favoriteItems &&
                label == other.label &&
                description == other.description
    }

    /**
     * Two pins with equal icon data, location, favorite items, label and description are equal
     * even when their refCodes differ. The contains checks in PinManager.updatePins therefore
     * treat such pins as the same pin.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MapPin) return false
        return matchesPin(other)
    }

    /**
     * Hashes the same five fields that matchesPin compares, so equal pins always get equal hashes;
     * a null label or description counts as 0.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + location.hashCode()
        result = 31 * result + iconData.hashCode()
        result = 31 * result + favoriteItems.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun getPosition(): LatLng {
        return location
    }

    /**
     * PinManager.findMarker looks up markers whose title equals refCode.
     */
    override fun getTitle(): String {
        return refCode
    }

    override fun getSnippet(): String? {
        return null
    }

    override fun getZIndex(): Float? {
        return null
    }
}
