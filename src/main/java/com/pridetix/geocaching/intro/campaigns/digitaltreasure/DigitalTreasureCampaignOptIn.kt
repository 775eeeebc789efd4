package com.pridetix.geocaching.intro.campaigns.digitaltreasure

/**
 * Stores that the user chose to take part in campaign [campaignId] (its userHasOptedIn column, which the campaign
 * sync leaves as stored).
 */
suspend fun DigitalTreasureCampaignRepo.saveUserOptIn(campaignId: Int) =
    database.digitalTreasureCampaignDao().updateUserOptInStatus(campaignId, true)
