/*
 * Holds one name and string value pair, compared by value as a data class.
 */
package com.pridetix.geocaching.intro.network

data class Param constructor(val name: String, val value: String)
