package geo

/**
 * Distance in meters under which the user counts as being at a cache; the same 15 m that
 * LocationMonitor takes as arrival.
 */
fun isCloseEnough(meters: Double) = meters < 15
