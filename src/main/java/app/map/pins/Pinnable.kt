package app.map.pins

/**
 * Map items that show as a tappable pin: caches and adventures, not waypoints.
 */
sealed interface Pinnable
