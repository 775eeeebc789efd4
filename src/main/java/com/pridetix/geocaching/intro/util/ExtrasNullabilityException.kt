package com.pridetix.geocaching.intro.util

/**
 * Exception to represent a required Intent's Extra exception wasn't found.
 */
class ExtrasNullabilityException(private val key: String) : Exception("Parcelable extra for key: $key required but was not found.")
