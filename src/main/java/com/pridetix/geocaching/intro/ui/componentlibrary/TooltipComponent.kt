/*
 * Renders an animated tooltip bubble in Compose. DrawTooltip measures its own size, derives a
 * scale-in pivot from the pointer's direction and offset, and drives an AnimatedVisibility through
 * a MutableTransitionState that a LaunchedEffect updates whenever `visible` changes. Inside the
 * animation, Draw paints the shaped, shadowed background. On that background a Box stacks a
 * Column, holding the illustration, text and button row, under an optional close button pinned to
 * the top end. DrawIllustrationAndText and DrawCloseButton both read the bubble's showCloseButton
 * flag, so the space reserved for the button and the button itself appear together.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ToolTipComp.Pointer.Companion.PointerDirection
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.clickableWithInteraction
import com.pridetix.geocaching.intro.ui.compose.toColor
import kotlinx.coroutines.delay
import java.util.Objects

@Composable
private fun Draw(
  bubble: ToolTipComp.Bubble,
  modifier: Modifier,
  content: @Composable BoxScope.() -> Unit,
) {
  // The same pointer-aware shape is passed to both shadow and background, so the shadow follows
  // the pointer outline too.
  val shape = TooltipShape(bubble.pointer)
  val bgColor = bubble.background ?: AppTheme.colors.surfaceInverse.toColor()
  // The bubble is capped at three quarters of the screen width, e.g. 300dp on a 400dp-wide screen.
  val maxWidth = (LocalConfiguration.current.screenWidthDp * .75).dp
  val interactionSource = remember { MutableInteractionSource() }

  Box(
    modifier = modifier
      .shadow(bubble.elevation.dp, shape)
      .widthIn(max = maxWidth)
      .background(
        color = bgColor,
        shape = shape
      )
      .clickable(interactionSource = interactionSource, indication = null, onClick = { })
  ) {
    content()
  }
}

@Composable
fun ColumnScope.DrawButtonRow(
  buttonRow: ToolTipComp.Buttons
) {
  // Each button gets 12dp on both sides and the row hugs the end edge, with 4dp below it;
  // NoButtons draws nothing, and DrawIllustrationAndText then supplies the bottom spacing instead.
  when (buttonRow) {
    is ToolTipComp.Buttons.DoubleButtons -> {
      Row(Modifier.align(Alignment.End)) {
        Spacer(Modifier.width(12.dp))
        drawComponentButton(buttonRow.firstButton)
        Spacer(Modifier.width(12.dp))
        drawComponentButton(buttonRow.secondButton)
        Spacer(Modifier.width(12.dp))
      }
      Spacer(Modifier.height(4.dp))
    }

    is ToolTipComp.Buttons.SingleButton -> {
      Row(Modifier.align(Alignment.End)) {
        Spacer(Modifier.width(12.dp))
        drawComponentButton(buttonRow.button)
        Spacer(Modifier.width(12.dp))
      }
      Spacer(Modifier.height(4.dp))
    }

    ToolTipComp.Buttons.NoButtons -> {}
  }
}

@Composable
fun DrawIllustrationAndText(
  illustrationAndText: ToolTipComp.Content,
  buttonRow: ToolTipComp.Buttons,
  showClose: Boolean,
  closeButtonSize: Dp,
) {
  Row {
    Spacer(Modifier.width(12.dp))
    when (illustrationAndText.illustration) {
      ImageLabelState.HiddenImageLabel -> {}
      is ImageLabelState.ImageLabel -> {
        val painter = painterResource(id = illustrationAndText.illustration.imageRes)
        val description = illustrationAndText.illustration.contentDescription?.let {
          stringResource(id = it)
        }
        // With no button row below, the image also needs 12dp of bottom padding; otherwise the
        // button row's own spacing sits underneath it.
        val imageModifier = when (buttonRow) {
          is ToolTipComp.Buttons.NoButtons -> Modifier
            .padding(top = 12.dp, bottom = 12.dp)
            .width(64.dp)
            .height(64.dp)
            .align(Alignment.CenterVertically)

          else -> Modifier
            .padding(top = 12.dp)
            .width(64.dp)
            .height(64.dp)
            .align(Alignment.CenterVertically)
        }
        Image(
          painter = painter,
          contentDescription = description,
          modifier = imageModifier
        )
        Spacer(Modifier.width(12.dp))
      }
    }

    // The text column is only emitted when a title or body is shown, so an image-only tooltip has
    // no empty column.
    if (illustrationAndText.text is ToolTipComp.BodyText.Text || illustrationAndText.title is ToolTipComp.Title.TitleText) {
      Column(
        modifier = Modifier
          .weight(1f, fill = false)
          .align(Alignment.CenterVertically)
          .padding(top = 12.dp)
      ) {
        when (illustrationAndText.title) {
          is ToolTipComp.Title.TitleText -> {
            val titleText = illustrationAndText.title.text
            Text(
              text = titleText,
              color = AppTheme.colors.text.toColor(),
              style = Style.headline,
            )
          }

          ToolTipComp.Title.Hidden -> {}
        }

        when (illustrationAndText.text) {
          ToolTipComp.BodyText.Hidden -> {}
          is ToolTipComp.BodyText.Text -> {
            // The 4dp gap only separates body from title, so a body shown without a title starts
            // flush at the top.
            if (illustrationAndText.title !is ToolTipComp.Title.Hidden) {
              Spacer(Modifier.height(4.dp))
            }
            val bodyText = illustrationAndText.text.text
            Text(
              text = bodyText,
              color = AppTheme.colors.text.toColor(),
              style = Style.body,
            )
          }
        }
        // This mirrors the image's bottom padding: 12dp closes the bubble when no buttons follow.
        if (buttonRow is ToolTipComp.Buttons.NoButtons) {
          Spacer(Modifier.height(12.dp))
        }
      }
    }

    // Leaves room for the close button drawn over the top end corner
    if (showClose) Spacer(Modifier.size(closeButtonSize)) else Spacer(Modifier.width(12.dp))
  }
}

@Composable
private fun BoxScope.DrawCloseButton(
  component: ToolTipState,
  closeButtonSize: Dp,
  onCloseClick: () -> Unit
) {
  // If showCloseButton is false nothing is drawn, which matches the 12dp spacer
  // DrawIllustrationAndText uses in that case.
  if (component.bubble.showCloseButton) {
    val interactionSource = remember { MutableInteractionSource() }
    val painter = painterResource(id = R.drawable.close_medium)
    val description = stringResource(id = R.string.close)
    val componentModifier = Modifier.align(Alignment.TopEnd)
    Image(
      painter = painter,
      contentDescription = description,
      modifier = componentModifier
        .clickableWithInteraction(
          interactionSource = interactionSource,
          enabled = true,
          onClickLabel = stringResource(id = R.string.close),
          onClick = { onCloseClick() }
        )
        .width(closeButtonSize)
        .padding(12.dp)
    )
  }
}

/**
 * asPx reads the density from the composition; dpToPx takes it as an argument so it can be called
 * outside composition, e.g. 10dp at density 2.0 gives 20f.
 */
@Composable
fun Dp.asPx(): Float = with(LocalDensity.current) { this@asPx.toPx() }

fun Dp.dpToPx(density: Density): Float = this.value * density.density

@Composable
fun DrawTooltip(
  component: ToolTipState,
  visible: Boolean = false,
  modifier: Modifier = Modifier,
  bubbleModifier: Modifier = Modifier.padding(horizontal = 12.dp, vertical = 16.dp),
  initialDelay: Long = 500L,
  dampingRatio: Float = 0.75f,
  stiffness: Float = 295f,
  onCloseClick: () -> Unit,
) {
  // The tooltip is not shown while touch exploration is active
  val accessibilityManager =
    LocalContext.current.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
  if (accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled) {
    // Returning here emits no UI, so onCloseClick can never fire in this mode.
    return
  }

  val pointer = component.bubble.pointer
  // Starts at 0x0 and is filled in by onSizeChanged once the tooltip has been laid out.
  var tooltipSize by remember { mutableStateOf(IntSize(0, 0)) }

  // This pushes the offset 4dp further from zero in its own sign, e.g. 20dp becomes 24dp and -20dp
  // becomes -24dp, while 0dp becomes -4dp and so is measured from the far end.
  val pointerPosition = if (pointer.offset > 0.dp) {
    pointer.offset + 4.dp
  } else {
    pointer.offset - 4.dp
  }
  val density = LocalDensity.current
  // Pixel size is converted back to dp by dividing by density, e.g. 600px at density 3.0 gives
  // 200dp.
  val width = (tooltipSize.width / density.density).dp
  val height = (tooltipSize.height / density.density).dp

  // The pivot sits on the edge that carries the pointer. For example, with DOWN, a 20dp offset
  // (24dp after the nudge) and a 200dp width, the pivot is (0.12, 1). For UP, half the pointer
  // width is subtracted first so the pivot lands on the pointer's centre.
  val transformOrigin = when (pointer.direction) {
    PointerDirection.UP ->
      TransformOrigin(getPointerPosition(pointerPosition - pointer.width / 2, width), 0f)

    PointerDirection.DOWN,
    PointerDirection.GONE ->
      TransformOrigin(getPointerPosition(pointerPosition, width), 1f)

    PointerDirection.LEFT ->
      TransformOrigin(0f, getPointerPosition(pointerPosition, height))

    PointerDirection.RIGHT ->
      TransformOrigin(1f, getPointerPosition(pointerPosition, height))
  }
  // Starting at false means the first appearance animates in instead of popping.
  val animatedVisibilityState = remember { MutableTransitionState(false) }

  var isFirstLaunch by remember { mutableStateOf(true) }
  // The effect restarts whenever `visible` changes. If that happens during the initial delay, the
  // cancelled run never clears isFirstLaunch, so the new run waits again.
  LaunchedEffect(key1 = visible) {
    // Only the first appearance is delayed
    if (isFirstLaunch) {
      delay(initialDelay)
    }
    isFirstLaunch = false
    animatedVisibilityState.targetState = visible
  }
  // A 20ms fade makes hiding nearly instant.
  val exitTransition = fadeOut(
    animationSpec = tween(
      durationMillis = 20
    )
  )
  // The spring scale grows from the pointer pivot, while the fade starts at 30% alpha rather than
  // fully transparent.
  val enterTransition = scaleIn(
    animationSpec = springSpec(dampingRatio, stiffness),
    transformOrigin = transformOrigin,
  ) + fadeIn(initialAlpha = .3f)
  AnimatedVisibility(
    visibleState = animatedVisibilityState,
    modifier = modifier
      .onSizeChanged {
        Objects.toString(it)
        tooltipSize = it
      },
    enter = enterTransition,
    exit = exitTransition,
  ) {
    Draw(component.bubble, bubbleModifier) {
      Box {
        // The same size is used for the reserved spacer and the overlaid button, so text never
        // runs under it.
        val closeButtonSize = 48.dp
        Column {
          DrawIllustrationAndText(
            component.content,
            component.buttonRow,
            component.bubble.showCloseButton,
            closeButtonSize
          )
          DrawButtonRow(component.buttonRow)
        }
        // Being placed after the Column in the Box, the close button is drawn on top of the
        // content.
        DrawCloseButton(component, closeButtonSize, onCloseClick)
      }
    }
  }
}

/**
 * The type parameter lets the spring be inferred as the Float spec that scaleIn expects.
 */
private fun <T> springSpec(dampingRatio: Float, stiffness: Float): SpringSpec<T> =
  SpringSpec(dampingRatio, stiffness)

// Relative position of the pointer along the given size; negative offsets count from the far end
@Composable
private fun getPointerPosition(pointerOffset: Dp, size: Dp): Float =
  (if (pointerOffset.value < 0f) pointerOffset + size else pointerOffset) / size
