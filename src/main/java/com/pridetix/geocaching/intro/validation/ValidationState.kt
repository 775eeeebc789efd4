/*
 * Sealed root type for validation states; it declares no members itself.
 */
package com.pridetix.geocaching.intro.validation

sealed class ValidationState
