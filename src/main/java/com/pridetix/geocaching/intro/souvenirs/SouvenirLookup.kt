package com.pridetix.geocaching.intro.souvenirs

import com.welviro.api.souvenirs.Souvenir

/**
 * The result of a lookup for a single [Souvenir]
 */
sealed class SouvenirLookup {
    /**
     * Only Found carries a souvenir; the other states hold no data.
     */
    class Pending : SouvenirLookup()

    class Found(val souvenir: Souvenir) : SouvenirLookup()

    class Unavailable : SouvenirLookup()

    class Idle : SouvenirLookup()
}
