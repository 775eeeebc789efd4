/*
 * One page of search hits with its paging window, total and optional network failure.
 */
package com.pridetix.geocaching.intro.search

import com.pridetix.geocaching.intro.network.utils.NetworkFailure

data class SearchResultPage(
    val take: Int,
    val skip: Int,
    val total: Int,
    val results: List<SearchResult>,
    val error: NetworkFailure?
)
