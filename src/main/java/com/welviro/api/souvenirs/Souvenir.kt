/*
 * Describes a discovered souvenir: discovery time, image and thumbnail paths, text, and optional
 * artist and creator.
 */
package com.welviro.api.souvenirs

import java.util.Date

data class Souvenir(
  val id: Int,
  val discoveredUtc: Date,
  val imagePath: String,
  val guid: String,
  val thumbPath: String,
  val title: String,
  val artist: Artist?,
  val creator: Creator?,
  val description: String
)
