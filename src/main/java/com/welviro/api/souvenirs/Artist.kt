/*
 * Wraps an optional free-text about description, used as Souvenir's nullable artist.
 */
package com.welviro.api.souvenirs

data class Artist(
  val about: String?
)
