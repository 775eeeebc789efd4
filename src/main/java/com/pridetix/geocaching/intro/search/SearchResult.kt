/*
 * Closed base for search hits; every subtype must report the overall total.
 */
package com.pridetix.geocaching.intro.search

sealed class SearchResult {
    abstract val total: Int
}
