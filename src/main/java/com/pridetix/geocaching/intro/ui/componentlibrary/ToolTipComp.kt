/*
 * Describes a tooltip as a closed tree of immutable state objects, each holding a ComponentState
 * that stays private to the base class. Content gathers an illustration, a Title and a BodyText,
 * each defaulting to its hidden variant, so an empty tooltip needs no arguments. Bubble sets the
 * frame: background, corner radius, elevation, close button and pointer. Buttons chooses between
 * no buttons, one text button or two. A Pointer can only be built through its companion's create
 * function.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class ToolTipComp(private val state: ComponentState) {
	class Content(
		val illustration: ImageLabelState = ImageLabelState.HiddenImageLabel,
		val title: Title = Title.Hidden,
		val text: BodyText = BodyText.Hidden,
		state: ComponentState = ComponentState.Default
	) : ToolTipComp(state) {
		/**
		 * The empty companion object gives extension functions a place to attach, so they can be
		 * called as Content.name.
		 */
		companion object
	}

	sealed class Title(state: ComponentState) : ToolTipComp(state) {
		class TitleText(
			val text: String,
			state: ComponentState
		) : Title(state)

		data object Hidden : Title(ComponentState.Default)
	}

	sealed class BodyText(state: ComponentState) : ToolTipComp(state) {
		class Text(
			val text: String,
			state: ComponentState = ComponentState.Default
		) : BodyText(state)

		data object Hidden : BodyText(ComponentState.Default)
	}

	/**
	 * The pointer is built with create's defaults, and isPointerEnabled switches it separately
	 * from its direction; background defaults to null.
	 */
	class Bubble(
		val background: Color? = null,
		val pointer: Pointer = Pointer.create(),
		val isPointerEnabled: Boolean = true,
		val cornerRadius: Float = 8f,
		val elevation: Float = 4f,
		val showCloseButton: Boolean = false,
		state: ComponentState = ComponentState.Default
	) : ToolTipComp(state)

	sealed class Buttons(state: ComponentState) : ToolTipComp(state) {
		data object NoButtons : Buttons(ComponentState.Default)

		class SingleButton(val button: ComponentTextButton, state: ComponentState) :
			Buttons(state)

		class DoubleButtons(
			val firstButton: ComponentTextButton,
			val secondButton: ComponentTextButton,
			state: ComponentState
		) :
			Buttons(state)
	}

	/**
	 * The private constructor forces callers through create, where the defaults are direction
	 * DOWN, offset 0 dp, width 12 dp and height 24 dp.
	 */
	class Pointer private constructor(
		val direction: PointerDirection,
		val offset: Dp,
		val width: Dp,
		val height: Dp,
		state: ComponentState
	) : ToolTipComp(state) {
		companion object {

			val DefaultWidth: Dp = 12.dp
			val DefaultHeight: Dp = 24.dp

			fun create(
				direction: PointerDirection = PointerDirection.DOWN,
				offset: Dp = 0.dp,
				width: Dp = DefaultWidth,
				height: Dp = DefaultHeight,
				state: ComponentState = ComponentState.Default
			) = Pointer(direction, offset, width, height, state)

			/**
			 * GONE is a fifth value alongside the four directions, so a pointer can carry it while
			 * keeping its other fields.
			 */
			enum class PointerDirection { UP, DOWN, LEFT, RIGHT, GONE }
		}

	}
}
