package com.pridetix.geocaching.intro.search

import com.google.android.gms.maps.model.LatLng

/**
 * Container class for search data that can be serialized into a string and
 * restored
 *
 * @property center center of the search
 * @property radius radius of the search
 * @property timestamp time of the search
 */

class SearchInfo(val center: LatLng, val radius: Float, val timestamp: Long) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is SearchInfo) return false

		if (center != other.center) return false
		// compareTo treats NaN as equal to NaN and 0.0 as unequal to -0.0, which matches
		// Float.hashCode.
		if (radius.compareTo(other.radius) != 0) return false
		if (timestamp != other.timestamp) return false

		return true
	}

	override fun hashCode(): Int {
		var result = center.hashCode()
		result = 31 * result + radius.hashCode()
		result = 31 * result + timestamp.hashCode()
		return result
	}

	/**
	 * The format is "lat,lng;radius;timestamp", for example "47.5,-122.25;500.0;1000". parse reads
	 * the same layout.
	 */
	override fun toString() = "${center.latitude},${center.longitude};${radius};$timestamp"
	companion object {
		/**
		 * Malformed input throws: too few tokens gives an index error and bad numbers give
		 * NumberFormatException.
		 */
		fun parse(searchInfoString: String): SearchInfo {
			val tokens = searchInfoString.split(";")
			val centerTokens = tokens[0].split(",")
			return SearchInfo(
				LatLng(centerTokens[0].toDouble(), centerTokens[1].toDouble()),
				tokens[1].toFloat(),
				tokens[2].toLong()
			)
		}
	}
}
