package com.pridetix.geocaching.intro.recovery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.util.EmailPattern
import com.pridetix.geocaching.intro.util.isValidEmail

/** Draws the screen for resending the validation email to the address the player enters. */
@Composable
fun showResendEmailScreen(viewModel: ResendEmailViewModel, onAction: (RecoveryAction) -> Unit) {
    DrawResendEmailScreen(viewModel, onAction)
}

@Composable
private fun DrawResendEmailScreen(
    viewModel: ResendEmailViewModel,
    onAction: (RecoveryAction) -> Unit
) {
    // stringResource can only run during composition, so the message is read here rather than
    // inside the validation lambda.
    val errorMessage = stringResource(R.string.error_email_invalid_format)

    DrawRecoveryScreen(
        RecoveryFormValues(
            headline = R.string.resend_email,
            fieldLabel = R.string.email_address_sentencecase,
            description = R.string.resend_validation_email_message
        ),
        RecoveryFormState(
            viewModel.fieldState,
            viewModel.keyboardState.collectAsState(),
            viewModel.buttonDisabled.collectAsState(true),
            viewModel.submitStatus.collectAsState(false)
        ),
        refreshValid = viewModel::recalculateFormCompletion,
        onAction,
        { text -> validateEmailField(errorMessage, text) }
    )
}

/**
 * The message is empty when the field state is ENABLED.
 */
private fun validateEmailField(errorMessage: String, text: String) =
        if (!isValidEmail(EmailPattern, text)) {
            TextEntryFieldState.ERROR to errorMessage
        } else {
            TextEntryFieldState.ENABLED to ""
        }
