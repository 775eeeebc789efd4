/*
 * Pairs a label with a value of any type, compared by identity.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

class LabeledValue<T>(
    val label: String,
    val value: T
)
