/*
 * Shows a hint in a dimmed dialog. DrawHintModal collects a HintUiState flow and draws nothing
 * while the state is Empty. When the state is Loaded, it passes a title and the hint text to
 * ModalComponent. ModalComponent lays out a fixed-width card with a selectable title, a scrollable
 * selectable body and an ok button row built by CreateModalButtons. The ok button always calls
 * onSelectDismiss, while back press and outside taps call it only when the dialog is dismissable.
 * A light/dark preview lets the title and body be edited and the dialog toggled.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.fns
import kotlinx.coroutines.flow.StateFlow

/**
 * Draws the single ghost-style ok button. In the narrow case it gets a 48dp minimum width plus end
 * and bottom padding, so it sits in the card's lower-right corner. In the wide case it only gets
 * top padding, because the wrapping Column in ModalComponent already adds 16dp padding and centres
 * it.
 */
@Composable
private fun CreateModalButtons(onClick: () -> Unit, isWideEnoughText: Boolean = false) {
	val cb = ComponentTextButton(
		label = R.string.ok,
		type = ButtonType.Ghost,
		interaction = { onClick() }
	)
	val modifierNotFullWidth = Modifier
		.defaultMinSize(minWidth = 48.dp)
		.padding(
			end = 16.dp,
			bottom = 16.dp,
		)
	val modifierFullWidth = Modifier
		.padding(
			top = 12.dp,
		)
	val modifier: Modifier =
		if (isWideEnoughText) modifierFullWidth
		else modifierNotFullWidth
	cb.drawComponentButton(modifier, false)
}

/**
 * The dialog is drawn only while the collected state is Loaded, so it shows or disappears on each
 * new emission.
 */
@Composable
fun DrawHintModal(vs: StateFlow<HintUiState>, clearModal: () -> Unit) {
	when (val hs = vs.collectAsState().value) {
		HintUiState.Empty -> {}
		is HintUiState.Loaded -> {
			// A null or blank encodedHints falls back to the no-photos string. ModalComponent
			// applies the same blank fallback again, so either path yields that text.
			val bodyText =
				if (hs.hints.encodedHints.isNullOrBlank()) stringResource(
					R.string.hint_no_photos
				) else hs.hints.encodedHints
			val titleText = stringResource(R.string.hint)

			ModalComponent(
				titleText = titleText,
				hintText = bodyText,
				onSelectDismiss = { clearModal() },
			)
		}
	}
}

@Composable
internal fun ModalComponent(
	titleText: String,
	hintText: String,
	onSelectDismiss: () -> Unit,
	dismissable: Boolean = true
) {
	// With dismissable false, back press and outside taps are turned off and onDismissRequest does
	// nothing. The ok button still dismisses, since it calls onSelectDismiss directly.
	Dialog(
		onDismissRequest = { if (dismissable) onSelectDismiss() },
		properties = DialogProperties(
			dismissOnBackPress = dismissable,
			dismissOnClickOutside = dismissable,
		)
	) {
		val view = LocalView.current
		// The cast relies on this content being hosted in a Dialog window; outside one it would
		// throw a ClassCastException.
		val window = (view.parent as DialogWindowProvider).window
		window.setDimAmount(0.5f) // Set dim amount behind Dialog
		// The vertical padding comes before clip and background, so it acts as a transparent
		// margin outside the rounded surface. The IntrinsicSize.Min height gives the weighted body
		// a bounded space to fill.
		Column(
			modifier = Modifier
				.width(296.dp)
				.height(IntrinsicSize.Min)
				.padding(vertical = 32.dp)
				.clip(RoundedCornerShape(16.dp))
				.background(AppTheme.colors.surface.asColor()),
			verticalArrangement = Arrangement.SpaceEvenly,
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			Column(
				modifier = Modifier.fillMaxWidth(),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start,
			) {
				SelectionContainer {
					Text(
						modifier = Modifier.padding(
							start = 16.dp,
							end = 12.dp,
							top = 16.dp,
							bottom = 0.dp
						),
						text = titleText,
						color = AppTheme.colors.textPrimary.asColor(),
						fontSize = 18.sp,
						fontWeight = FontWeight.Bold,
						lineHeight = 20.sp,
					)
				}
			}
			// weight(1f) gives the body the height left after the title and button row. Because
			// verticalScroll comes after the padding, a long hint scrolls inside the padded area
			// instead of pushing the button out of the card.
			Column(
				modifier = Modifier
					.fillMaxWidth()
					.weight(1f)
					.padding(top = 16.dp, bottom = 16.dp)
					.verticalScroll(state = rememberScrollState()),
				verticalArrangement = Arrangement.Center,
				horizontalAlignment = Alignment.Start,
			) {
				SelectionContainer {
					// The blank check also covers callers such as the preview, which can pass an
					// empty body.
					Text(
						modifier = Modifier.padding(start = 16.dp, end = 16.dp),
						text = hintText.ifBlank { stringResource(id = R.string.hint_no_photos) },
						textAlign = TextAlign.Start,
						style = Style.body.fns
					)
				}
			}
			Row(
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.End,
				verticalAlignment = Alignment.Bottom
			) {
				// The button switches to a full-width centred layout when the font scale is above
				// 1.3 or the ok label runs past 14 characters, e.g. a scale of 1.5 or a
				// 15-character label.
				val isWideEnoughText =
					LocalDensity.current.fontScale > 1.3 ||
							stringResource(id = R.string.ok).length > 14

				// In the wide case the button is centred in a full-width padded column. Otherwise
				// it sits at the row's end, following the Row's End arrangement.
				if (isWideEnoughText) {
					Column(
						modifier = Modifier
							.fillMaxWidth()
							.padding(16.dp),
						verticalArrangement = Arrangement.Bottom,
						horizontalAlignment = Alignment.CenterHorizontally
					) {
						CreateModalButtons(
							onClick = onSelectDismiss,
							isWideEnoughText = true
						)
					}
				} else {
					CreateModalButtons(onClick = onSelectDismiss)
				}
			}
		}
	}
}

/**
 * remember seeds each field from the string resources only on first composition, and later edits
 * are kept in state. The title and body fields feed the dialog live while it is open.
 */
@Composable
@PreviewLightDark
fun PreviewModalComponent() {
	val hintString = stringResource(R.string.hint)
	val hintText = remember { mutableStateOf(hintString) }
	val loremIpsumString = stringResource(R.string.lorem_ipsum)
	val loremIpsumText =
		remember { mutableStateOf(loremIpsumString) }
	val count = remember { mutableStateOf("2") }
	val showModal = remember { mutableStateOf(false) }

	Column {
		OutlinedTextField(
			modifier = Modifier
				.fillMaxWidth()
				.heightIn(max = 120.dp)
				.padding(16.dp),
			value = hintText.value,
			label = {
				Text(
					text = "Title Text Dump",
					color = AppTheme.colors.textPrimary.asColor(),
				)
			},
			onValueChange = { hintText.value = it }
		)
		OutlinedTextField(
			modifier = Modifier
				.fillMaxWidth()
				.heightIn(max = 120.dp)
				.padding(16.dp),
			value = loremIpsumText.value,
			label = {
				Text(
					text = "Body Text Dump",
					color = AppTheme.colors.textPrimary.asColor(),
				)
			},
			onValueChange = { loremIpsumText.value = it }
		)
		OutlinedTextField(
			modifier = Modifier
				.width(200.dp)
				.heightIn(max = 120.dp)
				.padding(16.dp),
			value = count.value,
			label = {
				Text(
					text = "Photo Count Badge",
					color = AppTheme.colors.textPrimary.asColor(),
				)
			},
			onValueChange = { count.value = it }
		)

		(
			ComponentTextButton(
				label = R.string.display_modal,
				type = ButtonType.Secondary,
				interaction = { showModal.value = true }
			)
			).drawComponentButton(
			modifier = Modifier.padding(
				top = 12.dp,
			)
		)

		// The dialog stays shown while showModal is true, and every dismissal path sets it back to
		// false.
		if (showModal.value) {
			ModalComponent(
				titleText = hintText.value,
				hintText = loremIpsumText.value,
				onSelectDismiss = { showModal.value = false },
			)
		}
	}
}
