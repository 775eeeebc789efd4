/*
 * Sealed base type for the states the presenter passes to its view.
 */
package com.pridetix.geocaching.intro.validation

sealed class UserValidationState
