package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.ui.graphics.painter.Painter

/**
 * Sealed, so a when over accessories must cover every subtype; emphasized defaults to false.
 */
sealed class CategoryAccessory(
  state: ComponentState,
  val emphasized:Boolean=false
) : StatefulComponent(state) {

  /**
   * An icon accessory with an optional [label] and click handler.
   *
   * @param icon The painter for the icon image.
   * @param state The component state of the accessory.
   * @param onClick The function to execute when the icon is clicked, if any.
   */
  class IconAction(
    val icon: Painter,
    val label: String?=null,
    state: ComponentState = ComponentState.Default,
    val onClick: (() -> Unit)?=null,
    emphasized:Boolean=false
  ) : CategoryAccessory(state,emphasized)

  /**
   * Always default state and never emphasized, since it passes no flag.
   */
  data object Hidden : CategoryAccessory( ComponentState.Default)

  class IconWithProgress(
    val icon: Painter,
    val progress: Float=0f,
    state: ComponentState = ComponentState.Default,
    val onClick: (() -> Unit)?=null,
    emphasized:Boolean=false
  ) : CategoryAccessory(state,emphasized)

  /**
   * Unlike IconAction, the toggle handler here is required, not optional.
   */
  class Checked(
    val checked:Boolean,
    val onToggle: (Boolean) -> Unit,
    state: ComponentState = ComponentState.Default,
    emphasized:Boolean=false
  ) : CategoryAccessory(state,emphasized)

  class Unchecked(
    state: ComponentState = ComponentState.Default,
    emphasized:Boolean=false
  ) : CategoryAccessory(state,emphasized)

  /**
   * Shows only an icon, with no label or click handler.
   */
  class  Icon(
    val icon:Painter,
    state: ComponentState = ComponentState.Default,
    emphasized:Boolean=false
  ) : CategoryAccessory(state,emphasized)



}
