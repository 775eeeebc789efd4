// Stands in for com.usercentrics.sdk.errors.UsercentricsError of the Usercentrics consent SDK (not served).
package com.usercentrics.sdk.errors

class UsercentricsError(message: String, cause: Throwable? = null) : Exception(message, cause)
