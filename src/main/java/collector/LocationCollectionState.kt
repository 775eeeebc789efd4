package collector

/**
 * What the coordinate map shows over the map: nothing ([Unavailable], where back leaves the
 * screen) or the about screen ([AboutShown], where back closes it).
 */
sealed interface LocationCollectionState {
    data object Unavailable : LocationCollectionState
    data object AboutShown : LocationCollectionState
}
