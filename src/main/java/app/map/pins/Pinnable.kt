package app.map.pins

/**
 * Anything the map can show as a pin; MapItem.Cache and MapItem.Adventure are the ones it shows.
 */
sealed interface Pinnable : MapItem
