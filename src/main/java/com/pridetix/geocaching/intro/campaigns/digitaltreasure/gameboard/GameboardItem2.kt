/*
 * A sealed item type with a singleton placeholder and a campaign case.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard

sealed class GameboardItem2 {

    object Placeholder : GameboardItem2()

    class Campaign(isComplete: Boolean) : GameboardItem2()
}
