/*
 * Carries one signals-lab push award: when it arrived, an image address and a treasure number. A
 * companion table shared by every instance maps six numeric keys to found-item string resources.
 */
package com.pridetix.geocaching.intro.push

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.lazyMap

data class SignalsLabAward(
    override val timestamp: Long,
    val imageURL: String,
    val treasureID: Int
) : PushAward {

    companion object {
        private val signalsLabStringResMapLazy = lazyMap {
            mapOf(
                151 to R.string.you_found_firefly,
                152 to R.string.you_found_magic_potion,
                153 to R.string.you_found_gemstone,
                154 to R.string.you_found_goat,
                155 to R.string.you_found_lantern,
                156 to R.string.you_found_ham
            )
        }

        /**
         * Read through property delegation, so callers get the map from whatever lazyMap returned
         * rather than from a stored field.
         */
        val signalsLabStringResMap by signalsLabStringResMapLazy
    }
}
