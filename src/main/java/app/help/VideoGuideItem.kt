/*
 * Holds resource references and optional icons for one video guide entry.
 */
package app.help

data class VideoGuideItem(
    val titleRef: Int,
    val url: Int,
    val iconRes: Int?,
    val rightIcon: Int?
)
