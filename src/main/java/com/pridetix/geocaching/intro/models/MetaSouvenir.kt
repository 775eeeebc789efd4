package com.pridetix.geocaching.intro.models

/**
 * The souvenir a digital treasure campaign level awards once complete: [id] is the level's id, [souvenirId] the
 * level's completion souvenir (DigitalTreasureCampaignLevelEntity.completionSouvenirId).
 */
data class MetaSouvenir(val id: Int, val souvenirId: Int)
