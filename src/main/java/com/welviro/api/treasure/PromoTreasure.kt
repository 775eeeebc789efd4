/*
 * Holds one promotion treasure's type code, find count and unlocked flag.
 */
package com.welviro.api.treasure

data class PromoTreasure(
        val treasureType: Int,
        val findCount: Int,
        val isUnlocked: Boolean
)
