/*
 * Empty interface and companion that serve as the receiver for the campaign timing extension
 * functions.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure

interface DigitalTreasureCampaign {
    companion object {
    }
}
