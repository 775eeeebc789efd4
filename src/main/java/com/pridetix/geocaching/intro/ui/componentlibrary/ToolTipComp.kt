package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.ui.graphics.j0_2
import s2.i_2

sealed class ToolTipComp(private val state: ComponentState) {
	/**
	 * Every part defaults to its hidden variant, so a bare Content() has no image, title or body.
	 */
	class Content(
		val illustration: ImageLabelState = ImageLabelState.HiddenImageLabel,
		val titleText: Title = Title.Hidden,
		val bodyText: BodyText = BodyText.Hidden,
		state: ComponentState = ComponentState.Default
	) : ToolTipComp(state) {
		companion object
	}

	/**
	 * Title and BodyText extend ToolTipComp themselves, so each can also stand where a ToolTipComp
	 * is expected.
	 */
	sealed class Title(state: ComponentState) : ToolTipComp(state) {
		/**
		 * Unlike BodyText.Text, the state here has no default and must always be passed.
		 */
		class Text(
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
	 * The default pointer comes from create(), so it points DOWN with DefaultWidth and
	 * DefaultHeight.
	 */
	class PointedBox(
		val color: j0_2? = null,
		val pointer: Pointer = Pointer.create(),
		val isPointerEnabled: Boolean = true,
		val cornerRadius: Float = 8f,
		state: ComponentState = ComponentState.Default
	) : ToolTipComp(state)

	sealed class Buttons(state: ComponentState) : ToolTipComp(state) {
		data object NoButtons : Buttons(ComponentState.Default)

		class OneButton(val firstButton: ComponentTextButton, state: ComponentState) :
			Buttons(state)

		class TwoButtons(
			val firstButton: ComponentTextButton,
			val secondButton: ComponentTextButton,
			state: ComponentState
		) :
			Buttons(state)
	}

	/**
	 * The constructor is private, so every Pointer is built through create and its defaults.
	 */
	class Pointer private constructor(
		val direction: PointerDirection,
		val offset: Float,
		val width: Float,
		val height: Float,
		state: ComponentState
	) : ToolTipComp(state) {
		companion object {

			val DefaultWidth: Float = i_2.g(12)
			val DefaultHeight: Float = i_2.g(24)

			fun create(
				direction: PointerDirection = PointerDirection.DOWN,
				offset: Float = i_2.g(0),
				width: Float = DefaultWidth,
				height: Float = DefaultHeight,
				state: ComponentState = ComponentState.Default
			) = Pointer(direction, offset, width, height, state)

			enum class PointerDirection { UP, DOWN, LEFT, RIGHT, GONE }
		}

	}
}
