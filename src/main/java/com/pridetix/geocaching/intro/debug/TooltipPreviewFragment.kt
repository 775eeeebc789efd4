/*
 * A debug Compose screen that previews a configurable tooltip next to a fixed simple tooltip, with
 * edit controls below them. Every control writes into remembered state inside DrawTooltipPreview.
 * Each recomposition reads that state to build a fresh ToolTipState, a bubble colour from
 * calculateColor and a button row from getButtonRow, then hands them to drawTooltip. The close
 * buttons call the blink helpers, which launch a coroutine in the screen's scope that hides a
 * tooltip for one second and then shows it again.
 */
package com.pridetix.geocaching.intro.debug

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.debug.ButtonRowType.NO_BUTTONS
import com.pridetix.geocaching.intro.debug.ButtonRowType.ONE_BUTTON
import com.pridetix.geocaching.intro.debug.ButtonRowType.TWO_BUTTONS
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonSize
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentState
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageLabelState
import com.pridetix.geocaching.intro.ui.componentlibrary.LabeledValue
import com.pridetix.geocaching.intro.ui.componentlibrary.ToolTipComp
import com.pridetix.geocaching.intro.ui.componentlibrary.ToolTipState
import com.pridetix.geocaching.intro.ui.componentlibrary.CheckboxRow
import com.pridetix.geocaching.intro.ui.componentlibrary.SliderMenu
import com.pridetix.geocaching.intro.ui.componentlibrary.SpinnerMenu
import com.pridetix.geocaching.intro.ui.componentlibrary.TextFieldComp
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawTooltip as drawTooltip
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.TextEntryFieldComposable as drawTextEntryField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Built once on first use and shared by every composition; the list order TWO, ONE, NO is the
 * order the spinner shows, and labels come from each enum's label rather than from string
 * resources.
 */
private val buttonRowTypeOptions: List<LabeledValue<ButtonRowType>> by lazy {
	listOf(
			LabeledValue(ButtonRowType.TWO_BUTTONS.label, ButtonRowType.TWO_BUTTONS),
			LabeledValue(ButtonRowType.ONE_BUTTON.label, ButtonRowType.ONE_BUTTON),
			LabeledValue(ButtonRowType.NO_BUTTONS.label, ButtonRowType.NO_BUTTONS)
	)
}


// Blends the blue color with the alternate background; startColor is the share of blue
@Composable
private fun calculateColor(startColor: Float): Color {
	val defaultColorParts = asColor(AppTheme.colors.blue)
	val targetColorParts = asColor(AppTheme.colors.alternateBackground)

	// Each channel is a linear mix, so startColor 1 gives pure blue, 0 gives pure alternate
	// background, and 0.25 with channels 1.0 and 0.2 gives 1.0*0.25 + 0.75*0.2 = 0.4; the input is
	// not clamped here.
	val red = defaultColorParts.red * startColor + (1 - startColor) * targetColorParts.red
	val green = defaultColorParts.green * startColor + (1 - startColor) * targetColorParts.green
	val blue = defaultColorParts.blue * startColor + (1 - startColor) * targetColorParts.blue
	val alpha = defaultColorParts.alpha * startColor + (1 - startColor) * targetColorParts.alpha
	return Color(red, green, blue, alpha)
}
/**
 * Each value is a string resource id, because getButtonRow passes it to ComponentTextButton as an
 * Int label; the Dot entry's display text is a literal while its value is still R.string.dot.
 */
@Composable
private fun getButton1Labels() = listOf(
		LabeledValue(stringResource(id = R.string.example_text), R.string.example_text),
		LabeledValue(stringResource(id = R.string.ok), R.string.ok),
		LabeledValue("Dot", R.string.dot),
		LabeledValue(stringResource(id = R.string.cancel), R.string.cancel),
		LabeledValue(stringResource(id = R.string.placeholder_long), R.string.placeholder_long)
)

/**
 * Same choices as getButton1Labels without the Dot entry, used only when two buttons are shown.
 */
@Composable
private fun getButton2Labels(): List<LabeledValue<Int>> {
	return listOf(
			LabeledValue(stringResource(id = R.string.example_text), R.string.example_text),
			LabeledValue(stringResource(id = R.string.ok), R.string.ok),
			LabeledValue(stringResource(id = R.string.cancel), R.string.cancel),
			LabeledValue(stringResource(id = R.string.placeholder_long), R.string.placeholder_long)
	)
}

/**
 * Maps the chosen row type to a ToolTipComp.Buttons value; button2Label is read only for
 * TWO_BUTTONS, and ONE_BUTTON keeps the secondary style of the first button.
 */
@Composable
private fun getButtonRow(state: ComponentState, type: ButtonRowType, button1Label: Int, button2Label: Int): ToolTipComp.Buttons {
	val context = LocalContext.current
	// Each click lambda is wrapped in remember(context) so the same lambda instance survives
	// recomposition and is rebuilt only when the context changes.
	return when (type) {
		TWO_BUTTONS -> {
			ToolTipComp.Buttons.DoubleButtons(
					firstButton = ComponentTextButton(
							label = button1Label,
							type = ButtonType.PillSecondary,
							size = ButtonSize.Small,
							fillMaxWidth = false,
							interaction = remember(context) { { onButton1Click(context) } }
					),
					secondButton = ComponentTextButton(
							label = button2Label,
							type = ButtonType.PillPrimary,
							size = ButtonSize.Small,
							fillMaxWidth = false,
							interaction = remember(context) { { onButton2Click(context) } }
					),
					state = state
			)
		}
		ONE_BUTTON -> {
			ToolTipComp.Buttons.SingleButton(
					ComponentTextButton(
							label = button1Label,
							type = ButtonType.PillSecondary,
							size = ButtonSize.Small,
							fillMaxWidth = false,
							interaction = remember(context) { { onOneButtonClick(context) } }
					),
					state = state)
		}
		// No button components are created, so no click lambdas are remembered on this path.
		NO_BUTTONS -> ToolTipComp.Buttons.NoButtons
	}
}

private fun onButton1Click(context: Context) {
	Toast.makeText(context, "Clicked button #1!", Toast.LENGTH_SHORT).show()
}

private fun onButton2Click(context: Context) {
	Toast.makeText(context, "Clicked button #2!", Toast.LENGTH_SHORT).show()
}

/**
 * Shows the same text as onButton1Click, so a single-button click and a two-button first-button
 * click look alike.
 */
private fun onOneButtonClick(context: Context) {
	Toast.makeText(context, "Clicked button #1!", Toast.LENGTH_SHORT).show()
}

/**
 * Values are PointerDirection constants, and the spinner writes the chosen one straight into the
 * pointerDirection state.
 */
@Composable
private fun getPointerDirections() = listOf(
		LabeledValue(stringResource(id = R.string.up), ToolTipComp.Pointer.Companion.PointerDirection.UP),
		LabeledValue(stringResource(id = R.string.down), ToolTipComp.Pointer.Companion.PointerDirection.DOWN),
		LabeledValue(stringResource(id = R.string.left), ToolTipComp.Pointer.Companion.PointerDirection.LEFT),
		LabeledValue(stringResource(id = R.string.right), ToolTipComp.Pointer.Companion.PointerDirection.RIGHT),
		LabeledValue(stringResource(id = R.string.gone), ToolTipComp.Pointer.Companion.PointerDirection.GONE)
)

/**
 * All preview state is local to this composable and read during composition, so moving any control
 * triggers a recomposition that rebuilds both the tooltip model and its drawing.
 */
@Composable
fun DrawTooltipPreview() {
	val state = ComponentState.Default
	val pointerDirection = remember { mutableStateOf(ToolTipComp.Pointer.Companion.PointerDirection.DOWN) }
	// The slider value is a fraction along the bubble, starting at 0.75.
	val pointerOffsetState = remember { mutableFloatStateOf(1f - 0.25f) }
	// Worked values: 0.75 gives (0.75 - 1) * 100 = -25 dp, 0.3 gives 30 dp, and exactly 0.5 stays
	// positive at 50 dp.
	var pointerOffset = pointerOffsetState.floatValue
	// Positions past the midpoint become a negative offset measured from the far end
	val pointerOffsetDp =
			if (pointerOffset > 0.5f) {
				(pointerOffset - 1) * 100f
			} else {
				pointerOffset * 100f
			}.dp
	// Share of blue in the bubble background, starting fully blue.
	val backgroundBlue = remember { mutableFloatStateOf(1f) }
	// Passed as the bubble elevation.
	val bubbleHeight = remember { mutableFloatStateOf(8f) }
	val showIllustration = remember { mutableStateOf(true) }
	val showCloseButton = remember { mutableStateOf(true) }
	val showTitle = remember { mutableStateOf(true) }
	val showBody = remember { mutableStateOf(true) }
	val isMainToolTipVisible = remember { mutableStateOf(true) }
	val isSimpleToolTipVisible = remember { mutableStateOf(true) }
	val scope = rememberCoroutineScope()
	// Spring parameters passed only to the main tooltip's drawTooltip call; the simple tooltip
	// uses whatever defaults drawTooltip has.
	val dampingRatio = remember { mutableFloatStateOf(0.75f) }
	val springStiffness = remember { mutableFloatStateOf(370f) }
	// Both labels hold resource ids and start on the same text.
	val button1StringState = remember { mutableIntStateOf(R.string.example_text) }
	val button2StringState = remember { mutableIntStateOf(R.string.example_text) }
	val bodyText = remember { mutableStateOf("Eu dignissim enim nunc commodo felis") }
	// Built on every recomposition, but the remembered callback keeps the same lambda while it
	// writes into bodyText, which the body toggle below also reads.
	val bodyTextEntry = TextFieldComp(
			hint = stringResource(id = R.string.body_text),
			textState = bodyText,
			onTextChanged = remember { { it: String -> bodyText.value = it } }
	)

	val titleText = remember { mutableStateOf("Lorem ipsum dolor") }
	val titleTextEntry = TextFieldComp(
			hint = stringResource(id = R.string.title_text),
			textState = titleText,
			onTextChanged = remember { { it: String -> titleText.value = it } }
	)
	val buttonRowState = remember { mutableStateOf(TWO_BUTTONS) }
	// The illustration, title and body are each swapped for their hidden variant when their
	// checkbox is off, so the entered text is kept and reappears when the box is ticked again.
	val tooltip = ToolTipState(
			bubble = ToolTipComp.Bubble(
					background = calculateColor(backgroundBlue.floatValue),
					pointer = ToolTipComp.Pointer.create(
							direction = pointerDirection.value,
							offset = pointerOffsetDp,
							state = state),
					showCloseButton = showCloseButton.value,
					elevation = bubbleHeight.floatValue,
					state = state),
			content = ToolTipComp.Content(
					illustration = if (showIllustration.value)
						ImageLabelState.ImageLabel(imageRes = R.drawable.lightbulb, contentDescription = null)
					else
						ImageLabelState.HiddenImageLabel,
					title = if (showTitle.value)
						ToolTipComp.Title.TitleText(text = titleText.value, state = state)
					else
						ToolTipComp.Title.Hidden,
					text = if (showBody.value)
						ToolTipComp.BodyText.Text(text = bodyText.value, state = state)
					else
						ToolTipComp.BodyText.Hidden,
					state = state),
			buttonRow = getButtonRow(
					state = state,
					type = buttonRowState.value,
					button1Label = button1StringState.intValue,
					button2Label = button2StringState.intValue),
			state = state)

	Column(
			modifier = Modifier
					.fillMaxHeight()
					.background(color = asColor(AppTheme.colors.background))) {
		// Keeps the main tooltip area at least 200 dp tall.
		Box(modifier = Modifier.heightIn(min = 200.dp)) {
			drawTooltip(
					component = tooltip,
					visible = isMainToolTipVisible.value,
					onCloseClick = remember(scope) { { blinkSimpleToolTipWithStates(isMainToolTipVisible, isSimpleToolTipVisible, scope) } },
					dampingRatio = dampingRatio.floatValue,
					stiffness = springStiffness.floatValue
			)
		}
		// Shows the derived dp value, for example -25.0 dp at the starting slider position of
		// 0.75.
		Text("pointer position = ${pointerOffsetDp} dp")

		// Uses only its pointer offset, close button and body text, with everything else left at
		// its defaults; its close button blinks this same tooltip because the second state
		// argument defaults to the first.
		drawTooltip(
				component = ToolTipState(
						bubble = ToolTipComp.Bubble(
								pointer = ToolTipComp.Pointer.create(
										offset = -0.01.dp),
								showCloseButton = true),
						content = ToolTipComp.Content(
								text = ToolTipComp.BodyText.Text("simple tooltip"))
				),
				visible = isSimpleToolTipVisible.value,
				onCloseClick = remember(scope) { { blinkSimpleToolTip(scope, isSimpleToolTipVisible) } }
		)
		HorizontalDivider(
				modifier = Modifier
						.height(2.dp)
						.fillMaxWidth(),
				color = asColor(AppTheme.colors.divider)
		)
		// Only the controls scroll; the tooltips and divider above stay in place.
		Column(modifier = Modifier
				.verticalScroll(rememberScrollState())) {
			drawTextEntryField(bodyTextEntry)
			drawTextEntryField(titleTextEntry)
			// Each toggle ignores the Boolean it receives and flips the current value, so the
			// checkbox state always follows the MutableState.
			CheckboxRow(text = "Show Illustration", checked = showIllustration.value, function = remember { { _: Boolean -> showIllustration.value = !showIllustration.value } })
			CheckboxRow(text = "Show Close Button", checked = showCloseButton.value, function = remember { { _: Boolean -> showCloseButton.value = !showCloseButton.value } })
			CheckboxRow(text = "Show Title", checked = showTitle.value, function = remember { { _: Boolean -> showTitle.value = !showTitle.value } })
			CheckboxRow(text = "Show Body", checked = showBody.value, function = remember { { _: Boolean -> showBody.value = !showBody.value } })

			SpinnerMenu(
					options = getPointerDirections(),
					state = pointerDirection,
					rowLabel = stringResource(id = R.string.pointer_direction),
					backgroundColor = asColor(AppTheme.colors.divider)
			)
			// Writes straight into buttonRowState, which getButtonRow and the two conditional
			// spinners below read.
			SpinnerMenu(
					options = buttonRowTypeOptions,
					state = buttonRowState,
					rowLabel = "Button State",
					backgroundColor = asColor(AppTheme.colors.menuBackground)
			)
			// The first label picker is shown for one or two buttons; hiding it keeps its last
			// value.
			if (buttonRowState.value in listOf(ONE_BUTTON, TWO_BUTTONS)) {
				SpinnerMenu(
						options = getButton1Labels(),
						state = button1StringState,
						rowLabel = "Button 1 label",
						backgroundColor = asColor(AppTheme.colors.menuBackground)
				)
			}
			// The second label picker is shown only with two buttons, matching the only case in
			// which getButtonRow reads button2Label.
			if (buttonRowState.value == TWO_BUTTONS) {
				SpinnerMenu(
						options = getButton2Labels(),
						state = button2StringState,
						rowLabel = "Button 2 label",
						backgroundColor = asColor(AppTheme.colors.menuBackground)
				)
			}
			// Uses SliderMenu's default range.
			SliderMenu(
					state = dampingRatio,
					label = "Damping Ratio",
			)
			// Stiffness runs from 100 to 1100 in steps of 1, starting at 370.
			SliderMenu(
					state = springStiffness,
					label = "Spring Stiffness",
					valueRange = 100f..1100f,
					step = 1f,
			)
			// Drives the fraction that pointerOffsetDp maps to signed dp.
			SliderMenu(
					state = pointerOffsetState,
					label = stringResource(id = R.string.position)
			)
			// Feeds calculateColor as the blue share of the bubble background.
			SliderMenu(
					state = backgroundBlue,
					label = "background color (% blue)",
			)
		}
	}
}

// Hides the tooltip held by mutableState2 for a second, then shows it again
private fun blinkSimpleToolTip(
		scope: CoroutineScope,
		state: MutableState<Boolean>,
		mutableState2: MutableState<Boolean> = state) {
	// Each click launches its own coroutine, so two clicks half a second apart show the tooltip
	// again one second after the first click; the coroutines stop when the screen's composition
	// scope is cancelled.
	scope.launch {
		mutableState2.value = false
		delay(1000)
		mutableState2.value = true
	}
}

/**
 * Passes mutableState as the third argument, so the first parameter is the one blinked while
 * mutableState2 lands in the unused state slot.
 */
private fun blinkSimpleToolTipWithStates(
		mutableState: MutableState<Boolean>,
		mutableState2: MutableState<Boolean>,
		scope: CoroutineScope) {
	blinkSimpleToolTip(scope, mutableState2, mutableState)
}
