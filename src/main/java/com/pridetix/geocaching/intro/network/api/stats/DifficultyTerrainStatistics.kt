/*
 * Serializable record of average difficulty and terrain as doubles, plus a list of integer counts,
 * all required when decoding.
 */
package com.pridetix.geocaching.intro.network.api.stats

import kotlinx.serialization.Serializable

@Serializable
data class DifficultyTerrainStatistics(val averageDifficulty: Double,
                                       val averageTerrain: Double,
                                       val difficultyTerrainCounts: List<Int>)
