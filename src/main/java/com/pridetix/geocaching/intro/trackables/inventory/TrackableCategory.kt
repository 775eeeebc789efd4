/*
 * Maps tab positions 0, 1 and 2 to trackable categories and their titles. fromId returns INVENTORY
 * for any other position.
 */
package com.pridetix.geocaching.intro.trackables.inventory

import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R

enum class TrackableCategory(val id: Int, @StringRes val title: Int) {
  INVENTORY(0, R.string.inventory),
  COLLECTION(1, R.string.collection),
  OWNED(2, R.string.owned);

  companion object {
    fun fromId(id: Int) = values().firstOrNull { it.id == id } ?: INVENTORY
  }
}
