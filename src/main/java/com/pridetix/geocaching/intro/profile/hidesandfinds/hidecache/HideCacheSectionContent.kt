/*
 * Draws the feedback card of the hide-cache section: a title and subtitle with a close icon, a
 * multi-line text field capped at 2000 characters with a remaining-characters counter, and Submit
 * and Cancel buttons. The typed text lives in a local TextFieldValue, and each edit is also pushed
 * to the view model through setFeedbackText. Submit and clear actions go to the view model. The
 * isSubmittingFeedback flag in the UI state disables the field and switches the button states. Two
 * LaunchedEffects restart whenever the feedback text or the feedback visibility in the UI state
 * changes.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.textFieldColors
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.fns

/**
 * Full-width card with 24dp side padding on the theme surface colour; everything inside comes from
 * drawCardContent.
 */
@Composable
internal fun HideCacheSectionContent(
    state: State<HideCacheViewModel.UiState>,
    model: HideCacheViewModel
) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        colors =
        CardDefaults.cardColors(
            containerColor = asColor(AppTheme.colors.surface)
        )
    ) {
        drawCardContent(state, model)
    }
}

@Composable
private fun ColumnScope.drawCardContent(
    state: State<HideCacheViewModel.UiState>,
    model: HideCacheViewModel
) {
    // This remember has no key, so the field takes the state's feedbackText only on first
    // composition. Later changes in the UI state do not overwrite what the user is editing, except
    // through the effect below.
    val textFieldValue = remember {
        mutableStateOf(TextFieldValue(getHideCacheState(state).feedbackText))
    }
    // Keyed on the state's feedback text, so Compose cancels and relaunches this coroutine every
    // time that text changes.
    LaunchedEffect(getHideCacheState(state).feedbackText) { ClearErrorCoroutine(textFieldValue, state) }
    val textFieldFocusRequester = remember { FocusRequester() }
    // Relaunched when feedback visibility flips, and handed the same requester that is attached to
    // the text field's box below.
    LaunchedEffect(getHideCacheState(state).isFeedbackVisible) { FocusCoroutine(textFieldFocusRequester, state) }
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(contentAlignment = Alignment.TopStart, modifier = Modifier.fillMaxWidth()) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.align(Alignment.CenterStart).padding(end = 40.dp)
            ) {
                Text(
                    text = stringResource(id = R.string.feedback_form_title),
                    style = Style.subheadlineEmphasis,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = stringResource(id = R.string.feedback_form_subtitle),
                    style = Style.body.fns,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // The close icon clears feedback the same way Cancel does.
            IconButton(
                onClick = {
                    model.clearFeedback()
                },
                content = HideCacheSingletons.closeIcon,
                modifier = Modifier.align(Alignment.TopEnd).size(24.dp)
            )
        }
        // The focus requester sits on the wrapping box, so requesting focus targets this field
        // area.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.focusRequester(textFieldFocusRequester)
                .fillMaxWidth().padding(top = 12.dp, bottom = 4.dp)
        ) {
            val interactionSource = remember { MutableInteractionSource() }
            val colors = AppTheme.colors.textFieldColors()
            BasicTextField(
                value = textFieldValue.value,
                onValueChange = { newValue ->
                    val filteredValue = newValue.text.take(2000)
                    val selection = if (newValue.selection.start == newValue.text.length &&
                        newValue.selection.end == newValue.text.length
                    ) {
                        // When the cursor was at the very end of the untruncated text, it is moved
                        // to the end of the truncated text. For example, at 2010 it becomes 2000.
                        // Any other selection is kept as it was.
                        TextRange(filteredValue.length)
                    } else {
                        newValue.selection
                    }
                    textFieldValue.value = TextFieldValue(
                        text = filteredValue,
                        selection = selection,
                        composition = newValue.composition
                    )
                    model.setFeedbackText(filteredValue)
                },
                modifier = Modifier.fillMaxWidth().testTag("FeedbackInput"),
                enabled = !getHideCacheState(state).isSubmittingFeedback,
                textStyle = Style.body.copy(
                    textAlign = TextAlign.Start,
                    textDirection = TextDirection.ContentOrLtr
                ),
                singleLine = false,
                maxLines = 20,
                minLines = 3,
                interactionSource = interactionSource,
                decorationBox = { TextFieldContent(textFieldValue, interactionSource, colors, state).decorateField(it) }
            )
        }
        Box(contentAlignment = Alignment.TopStart, modifier = Modifier.fillMaxWidth()) {
            // Counts down from 2000 using the local field text. For example, 150 typed characters
            // show 1850.
            val remainingCharacters =
                StringBuilder().append(2000 - textFieldValue.value.text.length)
            Text(
                text = remainingCharacters.toString(),
                style = Style.caption.fns,
                modifier = Modifier.align(Alignment.CenterEnd).padding(bottom = 12.dp)
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        val isSubmitting = getHideCacheState(state).isSubmittingFeedback
        // A whitespace-only text counts as blank, so it cannot be submitted. This value is
        // captured at composition and checked again inside the click handler.
        val canSubmit = textFieldValue.value.text.isNotBlank() && !isSubmitting
        drawComponentButton(
            button =
            ComponentTextButton(
                label = R.string.submit,
                interaction = {
                    if (canSubmit) {
                        model.submit()
                    }
                },
                type = ButtonType.Primary,
                state =
                if (isSubmitting) {
                    ButtonState.LOADING
                } else {
                    if (textFieldValue.value.text.isNotBlank()) ButtonState.ENABLED else ButtonState.DISABLED
                }
            )
        )
        drawComponentButton(
            button =
            ComponentTextButton(
                label = R.string.cancel,
                interaction = {
                    model.clearFeedback()
                },
                type = ButtonType.Ghost,
                state = if (getHideCacheState(state).isSubmittingFeedback) ButtonState.DISABLED else ButtonState.ENABLED
            ),
            modifier = Modifier.padding(top = 8.dp)
        )
    }
}
