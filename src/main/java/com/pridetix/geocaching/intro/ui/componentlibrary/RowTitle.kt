/*
 * Holds a row title's text, prefix and suffix tags (hidden by default), style, centering and click
 * handler.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

data class RowTitle(
  val title: String,
  val prefix: Tag = Tag.Hidden,
  val suffix: Tag = Tag.Hidden,
  private val state: ComponentState = ComponentState.Default,
  val style: TitleStyle = TitleStyle.Plain,
  val centered:Boolean=false,
  val forceSentenceCase:Boolean=false,
  val onClick:(() -> Unit)?=null,
  val enabled: Boolean = false
)
