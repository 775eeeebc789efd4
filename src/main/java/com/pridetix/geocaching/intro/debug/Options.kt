package com.pridetix.geocaching.intro.debug

/**
 * The regions the [AutoLogger] works on, in the order of its spinner. Each region's default list
 * names the places whose map search "Recover codes" runs; it may be short, as the dialog rebuilds
 * the working codes from the server.
 */
enum class Options(private val displayName: String) {
    UNITED_STATES("United States"),
    EUROPE("Europe");

    companion object {
        fun displayNames(): List<String> = values().map { it.displayName }

        fun unitedStatesDefaultRegions(): List<String> = listOf("Seattle, Washington", "Denver, Colorado")

        fun europeDefaultRegions(): List<String> = listOf("Berlin, Germany", "Paris, France")
    }
}
