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

    // These initial values hold until the flows first emit: validation starts as true and
    // errorText as false.
    val validation = viewModel.validation
        .collectAsState(true)

    val errorText = viewModel.errorText
        .collectAsState(false)

    val formValues = RecoveryFormValues(
        title = R.string.reset_password,
        text = R.string.username,
        message = R.string.recover_password_message2
    )

    val state = RecoveryFormState(
        fieldText = viewModel.fieldText,
        fieldValidation = keyboardState,
        nextValidation = validation,
        error = errorText,
    )

    DrawRecoveryScreen(
        values = formValues,
        state = state,
        updateText = viewModel::recalculateFormCompletion,
        onInteraction = onInteraction
    )
}
