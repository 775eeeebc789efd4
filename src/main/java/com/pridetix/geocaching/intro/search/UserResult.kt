package com.pridetix.geocaching.intro.search

/**
 *
 * Simple class to hold the pertinent strings for [UserResult]
 *
 */
data class UserResult(val publicGuid: String,
                      val name: String,
                      val referenceCode: String,
                      val imageUrl: String,
                      override val total: Int) : SearchResult()
