/*
 * Builds the password-recovery screen by gathering view-model flows into a RecoveryFormState and
 * passing it, with fixed string resources, to the shared DrawRecoveryScreen. Text edits go to
 * refreshValid, and back and submit actions go to onInteraction.
 */
@file:JvmName("RecoverPasswordFragmentKt")

package com.pridetix.geocaching.intro.recovery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.pridetix.geocaching.intro.R

@Composable
internal fun DrawRecoverPasswordScreen(
    viewModel: RecoverUsernameViewModel,
    onInteraction: (RecoveryAction) -> Unit
) {
    val keyboardState = viewModel.keyboardState
        .collectAsState()

    // Starts as true, so the button stays disabled until buttonDisabled first emits.
    val validation = viewModel.buttonDisabled
        .collectAsState(true)

    // Starts as false and is passed on as the loading flag.
    val errorText = viewModel.submitStatus
        .collectAsState(false)

    val formValues = RecoveryFormValues(
        R.string.reset_password,
        R.string.username,
        R.string.recover_password_message2
    )

    val state = RecoveryFormState(
        fieldState = viewModel.fieldState,
        keyboardState = keyboardState,
        buttonDisabled = validation,
        loading = errorText,
    )

    DrawRecoveryScreen(
        formValues = formValues,
        formState = state,
        onValueChanged = viewModel::refreshValid,
        interaction = onInteraction
    )
}
