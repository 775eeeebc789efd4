package app.icons

/**
 * What a map pin shows about a cache's favourites: its favourite points, whether it is highly
 * favourited, and whether the favourite badge is shown at all.
 */
data class FavoriteItems(
    val favoritePoints: Int = 0,
    val isHighlyFavorited: Boolean = false,
    val isVisible: Boolean = false
)
