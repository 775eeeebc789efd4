/*
 * Maps each terrain rating, from 1.0 to 5.0 in half steps, to a label resource and a description
 * resource; the companion lookups return the matching entry or null.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R

enum class Terrain(@StringRes val resId: Int, val value: Double, @StringRes val descriptionResId: Int) {
  T10(R.string.dt_10, 1.0, R.string.hides_terrain_10_desc),
  T15(R.string.dt_15, 1.5, R.string.hides_terrain_15_desc),
  T20(R.string.dt_20, 2.0, R.string.hides_terrain_20_desc),
  T25(R.string.dt_25, 2.5, R.string.hides_terrain_25_desc),
  T30(R.string.dt_30, 3.0, R.string.hides_terrain_30_desc),
  T35(R.string.dt_35, 3.5, R.string.hides_terrain_35_desc),
  T40(R.string.dt_40, 4.0, R.string.hides_terrain_40_desc),
  T45(R.string.dt_45, 4.5, R.string.hides_terrain_45_desc),
  T50(R.string.dt_50, 5.0, R.string.hides_terrain_50_desc);

  companion object {
    /**
     * Exact Double equality works here because half steps such as 2.5 are exact in binary; an
     * input like 2.4 gives null.
     */
    fun findByValue(value: Double) = entries.find { it.value == value }
    fun findByResId(resId: Int) = entries.find { it.resId == resId }
  }
}
