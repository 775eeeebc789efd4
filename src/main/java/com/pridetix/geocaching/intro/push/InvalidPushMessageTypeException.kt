/*
 * Exception subclass that adds nothing beyond passing its message to Exception.
 */
package com.pridetix.geocaching.intro.push

class InvalidPushMessageTypeException(
    message: String
) : Exception(message)
