/*
 * Holds note text, its UTC creation and update times, and the owning geocache's reference code.
 */
package com.welviro.api.geocache

import java.util.Date

class GeocacheNote constructor(
    val dateTimeCreatedUtc: Date,
    val dateTimeUpdatedUtc: Date,
    val geocache: GeocacheReference,
    val noteText: String,
) {
    class GeocacheReference(val referenceCode: String)
}
