/*
 * Builds guid-to-geoRefCode pairs from drafts and looks up a guid by its geoRefCode.
 */
package app.drafts

import com.pridetix.geocaching.intro.database.drafts.DraftEntity

/**
 * Returns the guid of the first pair whose geoRefCode matches, or null when none does.
 */
fun List<Pair<String, String>>.findValueByGeoRefCode(geoRefCode: String): String? {
    return this.find { it.second == geoRefCode }?.first
}

fun List<DraftEntity>.toGeoRefPairs(): List<Pair<String, String>> {
    return this.map { Pair(it.guid, it.geoRefCode) }
}
