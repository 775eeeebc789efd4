/*
 * Represents body text as one tagged string or several icon-text pieces.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

sealed interface BodyText {
  class TaggedText(
    val tag: Tag,
    val text: String
  ) : BodyText

  class Composite(
    val content:List<TextWithIcon>
  ) : BodyText

}
