// Stands in for com.usercentrics.sdk.UserDecision of the Usercentrics consent SDK (not served).
package com.usercentrics.sdk

data class UserDecision(val serviceId: String, val consent: Boolean)
