/*
 * Draws the email validation reminder inside a Scaffold with an empty top bar: an illustration,
 * two message texts, a continue button and a resend link. Both controls report through the single
 * onInteraction callback, each tagged with a ValidationReminderInteraction object, so the caller
 * decides what continue and resend actually do.
 */
package com.pridetix.geocaching.intro.validation

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawDirectionText
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawIllustration
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawMessageTextWithOnClick
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageLabelState
import com.pridetix.geocaching.intro.ui.componentlibrary.toDirectionText
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

@Composable
fun DrawValidateReminder(onInteraction: (ValidationReminderInteraction) -> Unit, @StringRes buttonTextRes : Int = R.string.continue1) {
    // Only the Scaffold's top inset is applied to the column; the bottom uses a fixed 44 dp
    // instead of the bottom value from innerPadding.
    Scaffold(topBar = { }) { innerPadding ->
        Column( Modifier.background(AppTheme.colors.background.asColor()).fillMaxWidth().padding(top = innerPadding.calculateTopPadding(), bottom = 44.dp)) {
            DrawIllustration(ImageLabelState.ImageLabel(R.drawable.verify_email, null))
            DrawDirectionText(stringResource(R.string.validation_reminder_message1).toDirectionText())
            DrawDirectionText(stringResource(R.string.validation_reminder_message2).toDirectionText())
            // Keyed on onInteraction, so this lambda is rebuilt only when a different callback is
            // passed in.
            val onContinue = remember(onInteraction){{onInteraction(ValidationReminderInteraction.ContinueInteraction)}}
            // The weighted spacer takes the column's leftover height, which places the button and
            // resend link below it.
            Spacer(Modifier.weight(1f))
            // buttonTextRes only changes the label: whatever text is shown, the button always
            // reports ContinueInteraction.
            drawComponentButton(ComponentTextButton(buttonTextRes, interaction = onContinue),
                Modifier.padding(horizontal = 16.dp))
            // Unlike onContinue, this handler is not remembered and is recreated on each
            // recomposition.
            DrawMessageTextWithOnClick(stringResource(R.string.resend_validation_email_links)) {
                onInteraction(ValidationReminderInteraction.ResendEmailInteraction)
            }
        }
    }
}
