/*
 * Treasure results are either Empty or Treasures holding a list; sealing lets when cover both
 * exhaustively.
 */
package com.pridetix.geocaching.intro.presenters

import com.pridetix.geocaching.intro.network.api.campaigns.DigitalTreasure

sealed class TreasureState {
    sealed class TreasureStatus : TreasureState() {
        object Empty : TreasureStatus()
        class Treasures(val treasures: List<DigitalTreasure>) : TreasureStatus()
    }
}
