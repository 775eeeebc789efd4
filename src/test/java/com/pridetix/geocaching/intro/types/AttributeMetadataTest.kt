/*
 * Checks the lookup from an attribute id to its metadata. DOGS's id goes through Attribute.fromId
 * to AttributeMetadata.DOGS, whose negated label is attr_dogs_negated. For id 68, the fromId and
 * toMetaData chain throws NoSuchElementException.
 */
package com.pridetix.geocaching.intro.types

import com.pridetix.geocaching.intro.geocache.model.Attribute
import org.junit.Assert.assertEquals
import org.junit.Test

class AttributeMetadataTest {

    @Test
    fun attributeIdMapsToItsMetadata() {
        val metadata = Attribute.fromId(Attribute.DOGS.id).toMetaData()

        assertEquals(AttributeMetadata.DOGS, metadata)
        assertEquals(com.pridetix.geocaching.intro.R.string.attr_dogs_negated, metadata.negatedLabel)
    }

    @Test(expected = NoSuchElementException::class)
    fun unknownAttributeIdHasNoMetadata() {
        Attribute.fromId(68).toMetaData()
    }
}
