package com.pridetix.geocaching.intro.types

import com.pridetix.geocaching.intro.geocache.model.Attribute

/**
 * Throws NoSuchElementException when no entry maps this Attribute; the first declared match wins.
 */
fun Attribute.toMetaData() = AttributeMetadata.entries.first { it.attribute == this }

/** The entry of this attribute; see [toMetaData]. */
fun fromAttribute(attribute: Attribute): AttributeMetadata = attribute.toMetaData()
