package com.pridetix.geocaching.intro.campaigns.digitaltreasure

import kotlinx.coroutines.CoroutineScope

/**
 * Reads and writes the digital treasure campaign tables of [database] (the functions of
 * DigitalTreasureCampaignRepo.kt), in its own coroutine scope.
 */
interface DigitalTreasureCampaignRepo : DigitalTreasureCampaignContract, CoroutineScope, TreasureConstants
