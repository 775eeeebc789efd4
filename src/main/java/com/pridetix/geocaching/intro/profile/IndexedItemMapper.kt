/*
 * Applies the mapper to an index and the list item found there.
 */
package com.pridetix.geocaching.intro.profile

class IndexedItemMapper<T, R>(
  private val mapper: (Int, T) -> R,
  private val items: List<T>
) : (Int) -> R {
  override operator fun invoke(index: Int): R {
    return mapper(index, items[index])
  }
}
