/*
 * Wraps a decoded Drawable with its sampling flag and data source. Two results are equal when all
 * three fields are equal.
 */
package app.imageresult

import android.graphics.drawable.Drawable
import coil.decode.DataSource

class DrawableResult(val drawable:Drawable, val isSampled:Boolean, val dataSource:DataSource):
  ImageResult() {

  override fun equals(other: Any?) = this === other ||
    other is DrawableResult &&
    drawable == other.drawable &&
    isSampled == other.isSampled &&
    dataSource == other.dataSource

  /**
   * Combines the three field hashes with the multiply-by-31 pattern, covering the same fields that
   * equals compares.
   */
  override fun hashCode() =
    (((drawable.hashCode() * 31) + isSampled.hashCode()) * 31) + dataSource.hashCode()
}
