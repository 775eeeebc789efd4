/*
 * Draws the coordinate-entry part of the hide-cache screen: a validated text field beside a
 * bookmark icon, with an optional "no conflicts" line below it. All mutable state comes in through
 * the constructor as MutableState holders or Ref.ObjectRef boxes around them, so the caller owns
 * it and this class only reads and writes it. Each keystroke goes through onTextChanged, which
 * hands the draft to the view model and then recomputes the field state, error message and error
 * indices from the supplied functions. On the next composition, the field's colours follow from
 * the focus flag and that field state.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.DrawErrorCheckingTextEntryField
import com.pridetix.geocaching.intro.ui.compose.textFieldColors
import com.pridetix.geocaching.intro.util.rippleClickable

import kotlin.jvm.internal.Ref

/**
 * Built once with its state and callbacks, then called like a function through the invoke
 * operator. The caller passes the AnimatedVisibilityScope when it calls invoke.
 */
internal class HideCoordinatesDrawContent(
    private val uiState: HideCacheViewModel.UiState,
    private val focusRequester: FocusRequester,
    private val textStateRef: Ref.ObjectRef<MutableState<String>>,
    private val focusedState: MutableState<Boolean>,
    private val fieldState: MutableState<TextEntryFieldState>,
    private val onBookmarkClick: () -> Unit,
    private val textRef: Ref.ObjectRef<MutableState<Boolean>>,
    private val viewModel: HideCacheViewModel,
    private val validateCoordinate: (String) -> Pair<TextEntryFieldState, String>,
    private val errorMessageRef: Ref.ObjectRef<MutableState<String>>,
    private val errorIndicesRef: Ref.ObjectRef<MutableState<List<Int>>>,
    private val errorIndicesOf: (String) -> List<Int>,
) {

    /**
     * These helpers take every value they touch as a parameter rather than reading the class
     * fields, so the lambdas in invoke pass the fields through explicitly.
     */
    companion object {
        private fun clearFocusOnBlur(focusedState: MutableState<Boolean>, it: FocusState) {
            if (it.hasFocus) {
                focusedState.value = false
            }
        }

        /**
         * Runs on every text change. It writes the view model's draft and the local text before
         * validating, so both hold the raw input even when it is invalid.
         */
        private fun onTextChanged(
            textRef: Ref.ObjectRef<MutableState<Boolean>>,
            viewModel: HideCacheViewModel,
            textStateRef: Ref.ObjectRef<MutableState<String>>,
            validateCoordinate: (String) -> Pair<TextEntryFieldState, String>,
            fieldState: MutableState<TextEntryFieldState>,
            errorMessageRef: Ref.ObjectRef<MutableState<String>>,
            errorIndicesRef: Ref.ObjectRef<MutableState<List<Int>>>,
            errorIndicesOf: (String) -> List<Int>,
            it: String
        ) {
            // Clears the caller's flag the first time the user types. While the flag is already
            // false, it is left unchanged.
            if (textRef.element.value) {
                textRef.element.value = false
            }
            viewModel.setCoordinateInputDraft(it)
            textStateRef.element.value = it

            // The validator returns the field state and the message as a pair, destructured here.
            // For example, a result of (ERROR, message) makes the unfocused border use the
            // errorTextField colour on the next composition.
            validateCoordinate.invoke(it).also { (fieldStateValue, message) ->
                fieldState.value = fieldStateValue
                errorMessageRef.element.value = message
                // Error indices are computed from the same input by a separate function, not taken
                // from the validator's result.
                errorIndicesRef.element.value = errorIndicesOf.invoke(it)
            }
        }

        private fun invokeCallback(callback: () -> Unit) {
            callback.invoke()
        }
    }

    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
    ) {
        Column(modifier = Modifier) {
            Spacer(
                modifier = Modifier
                    .height(8.dp)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The box's element is read during composition, so a MutableState swapped into the
                // Ref by the caller is picked up on the next recomposition.
                val textState = textStateRef.element
                val enterCoords = stringResource(id = R.string.enter_coords)
                val enterCoordsPlaceholder = stringResource(id = R.string.enter_coords)
                // A highlighted field gets a border of its own width
                val borderWidth = if (focusedState.value) OutlinedTextFieldDefaults.FocusedBorderThickness else null
                // Focus takes precedence over fieldState. A field in ERROR state shows the
                // highlight colours while focused, and its error border appears only once it is
                // unfocused.
                val fieldStyle = if (focusedState.value) {
                    AppTheme.colors.textFieldColors(
                        backgroundColor = AppTheme.colors.highlight.asColor(),
                        cursorColor = AppTheme.colors.primary.asColor(),
                    )
                } else {
                    // This when has no else branch, so it must cover every TextEntryFieldState
                    // value. Adding a new value requires a branch here.
                    when (fieldState.value) {
                        TextEntryFieldState.ENABLED -> AppTheme.colors.textFieldColors()
                        TextEntryFieldState.ERROR -> AppTheme.colors.textFieldColors(unfocusedBorderColor = AppTheme.colors.errorTextField)
                        TextEntryFieldState.DISABLED -> AppTheme.colors.textFieldColors(unfocusedBorderColor = AppTheme.colors.disabledTextField)
                    }
                }

                // weight(1f) gives the field all the row width left after the icon, which takes
                // 24dp plus 12dp of start padding. With singleLine false and maxLines 2, a long
                // coordinate wraps onto a second line instead of scrolling.
                DrawErrorCheckingTextEntryField(
                    label = enterCoords,
                    placeholder = enterCoordsPlaceholder,
                    textState = textState,
                    onTextChanged = { onTextChanged(textRef, viewModel, textStateRef, validateCoordinate, fieldState, errorMessageRef, errorIndicesRef, errorIndicesOf, it) },
                    fieldState = fieldState,

                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight()
                        .focusRequester(focusRequester)
                        .onFocusChanged { clearFocusOnBlur(focusedState, it) },
                    colors = fieldStyle,
                    paddingValues = PaddingValues(top = 8.dp, bottom = 8.dp),
                    borderThickness = borderWidth,
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
                    singleLine = false,
                    maxLines = 2,
                )

                // Tapping the tinted bookmark icon runs the caller's onBookmarkClick through
                // invokeCallback.
                Image(
                    painter = painterResource(id = R.drawable.bookmark_open),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .size(24.dp)
                        .rippleClickable {
                            invokeCallback(onBookmarkClick)
                        },
                    colorFilter = ColorFilter.tint(AppTheme.colors.iconTint.asColor()),
                )
            }

            // The confirmation row depends on the uiState captured at construction, so the row
            // changes only when a new instance is built with a different state.
            if (uiState.isShowNoConflictsMessage) {
                Row(modifier = Modifier.padding(start = 16.dp, top = 4.dp), verticalAlignment = Alignment.Top) {
                    Image(
                        painter = painterResource(id = R.drawable.check_circle),
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp)
                            .padding(top = 1.dp),
                        colorFilter = ColorFilter.tint(AppTheme.colors.success.asColor()),
                    )
                    Spacer(
                        modifier = Modifier
                            .width(4.dp)
                    )
                    Text(
                        text = stringResource(id = R.string.no_conflicts_coords),
                        style = Style.footnote,
                    )
                }
            }
        }
    }
}
