package com.pridetix.geocaching.intro.fragments

import kotlinx.serialization.Serializable

@Serializable
data class LicenseItem(
  val spdxLicenseIdentifier: String?,
  var name: String,
  val url: String
)
