/*
 * Wraps an undecoded image source with an optional MIME type and a data source. Two results are
 * equal when all three fields are equal.
 */
package app.imageresult

import coil.decode.DataSource
import coil.decode.ImageSource

class SourceResult(val source:ImageSource, val mimeType:String?, val dataSource:DataSource):
  ImageResult() {

  override fun equals(other: Any?) = this === other ||
    other is SourceResult &&
    source == other.source &&
    mimeType == other.mimeType &&
    dataSource == other.dataSource

  /**
   * A null mimeType adds 0, which keeps the hash consistent with equals.
   */
  override fun hashCode() = ((source.hashCode() * 31) + (mimeType?.hashCode() ?: 0)) * 31 +
    dataSource.hashCode()
}
