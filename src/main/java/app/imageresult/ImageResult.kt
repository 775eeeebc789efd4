/*
 * Sealed base type that DrawableResult and SourceResult extend.
 */
package app.imageresult

sealed class ImageResult
