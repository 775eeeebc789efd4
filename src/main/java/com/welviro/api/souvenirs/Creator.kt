/*
 * Wraps an optional creator name, used as Souvenir's nullable creator.
 */
package com.welviro.api.souvenirs

data class Creator(
  val name: String?
)
