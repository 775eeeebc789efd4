// Stands in for com.usercentrics.sdk.models.common.UsercentricsLocation of the Usercentrics consent SDK (not
// served): the country and region codes the SDK detected for the user (empty when unknown).
package com.usercentrics.sdk.models.common

data class UsercentricsLocation(val countryCode: String = "", val regionCode: String = "")
