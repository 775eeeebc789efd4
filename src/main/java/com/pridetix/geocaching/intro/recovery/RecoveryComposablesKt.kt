/*
 * Draws a Compose account-recovery form: a header bar, keyboard-dependent content, a direction
 * banner, one text field and a submit button. Text edits are written into formState.fieldState
 * before onValueChanged is called, while back navigation, keyboard Done and button presses reach
 * the caller only as RecoveryAction values through interaction. The formState.loading flag drives
 * both the plain field's enabled state and the button state. Whether validateField is supplied
 * decides which kind of text field is drawn.
 */
package com.pridetix.geocaching.intro.recovery

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.debug.KeyboardState
import com.pridetix.geocaching.intro.ui.compose.BlueBanner
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawHeaderBar
import com.pridetix.geocaching.intro.ui.componentlibrary.HeaderComponent
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.ui.componentlibrary.TextFieldComp
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.TextEntryFieldComposable
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.DrawInnocentUntilProvenGuiltyTextEntryField
import com.pridetix.geocaching.intro.R

@Composable
fun DrawRecoveryScreen(
    formValues: RecoveryFormValues,
    formState: RecoveryFormState,
    onValueChanged: () -> Unit,
    interaction: (RecoveryAction) -> Unit,
    validateField: ((String) -> Pair<TextEntryFieldState, String>)? = null
) {
    // Starts DISABLED and survives recomposition through remember; only the non-validating field
    // below reads it.
    val fieldState = remember { mutableStateOf(TextEntryFieldState.DISABLED) }
    // Keyed on the loading value, so the effect reruns each time loading flips: true maps to
    // DISABLED, false to ENABLED. Because it runs after the first composition, the field is
    // disabled for the first frame even when nothing is loading.
    LaunchedEffect(formState.loading.value) {
        fieldState.value =
            if (formState.loading.value) TextEntryFieldState.DISABLED else TextEntryFieldState.ENABLED
    }
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(AppTheme.colors.background),
    ) {
        DrawHeaderBar(
            HeaderComponent(
                title = formValues.title,
                colors = HeaderComponent.Colors(
                    backgroundColor = AppTheme.colors.title.asColor(),
                    contentColor = AppTheme.colors.content.asColor(),
                ),
                onNavigateUp = { interaction(RecoveryAction.BackPress) },
            )
        )
        // The shared composable content is shown only while the keyboard state is HIDDEN, and
        // animates out once the keyboard opens.
        AnimatedVisibility(visible = formState.keyboardState.value == KeyboardState.HIDDEN, content = RecoveryComposableSingletons.recoveryComposable)
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            BlueBanner(stringResource(formValues.directionText))
            Spacer(modifier = Modifier.height(4.dp))
            // A non-null validateField selects the validating field; that branch is not given
            // fieldState, so loading does not disable it.
            if (validateField != null) {
                // Both branches store the new text before calling onValueChanged, so the caller
                // already sees the updated value.
                DrawInnocentUntilProvenGuiltyTextEntryField(
                    label = stringResource(formValues.hintText),
                    textValue = formState.fieldState.value,
                    onTextChanged = { textChanged ->
                        formState.fieldState.value = textChanged
                        onValueChanged()
                    },
                    onDone = { interaction(RecoveryAction.Submit) },
                    validate = validateField,
                    supportingIcon = R.drawable.info,
                    errorIcon = R.drawable.error_circle,
                )
            } else {
                TextEntryFieldComposable(
                    field = TextFieldComp(
                        hint = stringResource(formValues.hintText),
                        textState = formState.fieldState,
                        onTextChanged = { textChanged ->
                            formState.fieldState.value = textChanged
                            onValueChanged()
                        },
                        onEndAction = { interaction(RecoveryAction.Submit) },
                        fieldState = fieldState,
                    )
                )
            }

            // Loading takes precedence: with loading true and buttonDisabled false the result is
            // LOADING. Only when not loading does buttonDisabled choose between ENABLED and
            // DISABLED.
            val buttonState = when {
                formState.loading.value -> ButtonState.LOADING
                !formState.buttonDisabled.value -> ButtonState.ENABLED
                else -> ButtonState.DISABLED
            }

            // Reuses formValues.title as the label, the same text as the header. A press sends
            // Submit, the same action as Done in the field, so the caller handles both in one
            // place.
            ComponentButton(
                ComponentTextButton(
                    label = formValues.title,
                    type = ButtonType.Primary,
                    state = buttonState,
                    interaction = { interaction(RecoveryAction.Submit) },
                ),
                Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp),
            )
            // Leaves room below the button at the end of the scrolling column.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
