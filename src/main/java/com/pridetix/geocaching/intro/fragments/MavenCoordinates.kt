/*
 * Serializable group, artifact and version triple; all three fields are non-null strings.
 */
package com.pridetix.geocaching.intro.fragments

import kotlinx.serialization.Serializable

@Serializable
data class MavenCoordinates(
  val groupId:String,
  val artifactId:String,
  val version: String
)
