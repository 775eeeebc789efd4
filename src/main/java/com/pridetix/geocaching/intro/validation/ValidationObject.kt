/*
 * Username and validation code that onStatusUpdate sends to validateUser.
 */
package com.pridetix.geocaching.intro.validation

data class ValidationObject(val username: String, val validationCode: String)
