package com.pridetix.geocaching.intro.profile

class ItemAccessor<T: Any>(private val items: List<T>): (Int) -> T? {
  /**
   * An index outside items still throws, even though the result is null.
   */
  override operator fun invoke(index: Int): T? {
    // Reads the item at the position but always yields null
    items[index]
    return null
  }
}
