/*
 * Renders a full-screen validation status page that follows the model's state: a header title,
 * then either an illustration with a message and a continue button, or a spinner with a disabled
 * button. DrawValidationActivity collects the state, picks the title and body by the state's type,
 * and hands the body to DrawIllustrationAndMessage or DrawProgressIndicator. Both helpers are
 * ColumnScope extensions so their weighted spacers can push the button toward the bottom. The
 * caller's interaction callback is reached only through the continue button in the validated and
 * error states.
 */
package com.pridetix.geocaching.intro.validation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawDirectionText
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawIllustration
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawHeaderBar
import com.pridetix.geocaching.intro.ui.componentlibrary.HeaderComponent
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageLabelState
import com.pridetix.geocaching.intro.ui.componentlibrary.UiText
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

@Composable
fun ColumnScope.DrawIllustrationAndMessage(@DrawableRes illustrationRes: Int, @StringRes messageRes: Int, interaction: () -> Unit) {
    DrawIllustration(ImageLabelState.ImageLabel(illustrationRes, null))
    DrawDirectionText(UiText.Text(stringResource(messageRes)),modifier = Modifier.padding(horizontal = 32.dp))
    Spacer(Modifier.weight(1f))
    // The callback is wrapped in a new lambda on every recomposition. Within this file, tapping
    // this button is the only way the caller's interaction gets invoked.
    drawComponentButton(
        ComponentTextButton(label = R.string.continue1, type = ButtonType.Primary, interaction = { interaction() }),
        Modifier.padding(horizontal = 16.dp)
    )
    Spacer(Modifier.height(64.dp))
}

@Composable
private fun ColumnScope.DrawProgressIndicator() {
    // The button only shows the pending state, so it does nothing when tapped
    val onCtaClick: () -> Unit = remember { { } }
    // Padding is applied after the size, so the 32 dp on each side shrinks the 150 by 160 dp box
    // and the spinner is drawn within an 86 by 96 dp area, centered horizontally.
    CircularProgressIndicator(
        Modifier.height(160.dp).width(150.dp).align(Alignment.CenterHorizontally).padding(32.dp),
        color = AppTheme.colors.primary.asColor()
    )
    DrawDirectionText(UiText.Text(stringResource(R.string.user_validation_in_progress_body)))
    Spacer(Modifier.weight(1f))
    // The no-op handler is remembered, so the same instance is reused across recompositions while
    // the pending label stays on screen.
    drawComponentButton(
        ComponentTextButton(label = R.string.user_validation_in_progress_cta, state = ButtonState.DISABLED, interaction = onCtaClick),
        Modifier.padding(horizontal = 16.dp)
    )
    Spacer(Modifier.height(64.dp))
}

/**
 * Recomposes whenever model.state emits, because collectAsState turns the flow into Compose state
 * that is read through the delegate below.
 */
@Composable
fun DrawValidationActivity(model: UserValidationViewModel, interaction: () -> Unit) {
    val state by model.state.collectAsState()
    // Remembered so that one interaction source is kept across recompositions for the background
    // clickable.
    val interactionSource = remember { MutableInteractionSource() }
    // Swallows taps on the screen background without a ripple
    val onScreenBackGroundClick: () -> Unit = remember { { } }
    Column(
        Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(AppTheme.colors.background.asColor())
            .clickable(interactionSource = interactionSource, indication = null, onClick = onScreenBackGroundClick)
    ) {
        // This when is used as an expression, so it must cover every subtype of the state's type,
        // and a new state class will not compile until it gets a title here. For example, an
        // ErrorState value yields user_validation_error_title.
        val labelRes =  when(state) {
            is ValidatedState -> R.string.user_validation_validated_title
            is ErrorState -> R.string.user_validation_error_title
            is InProgressState -> R.string.user_validation_in_progress_title
        }
        // Remembered no-op, so the header's up action does nothing on this screen.
        val onNavigateUp: () -> Unit = remember { { } }
        DrawHeaderBar(
            HeaderComponent(
                title = labelRes,
                null,
                colors = HeaderComponent.Colors(
                    backgroundColor = AppTheme.colors.text.asColor(),
                    contentColor = AppTheme.colors.onNavigate.asColor()
                ),
                onNavigateUp = onNavigateUp
            )
        )
        // The validated and error states share one layout and differ only in illustration and body
        // text. Both route continue to the caller's interaction, while the in-progress state
        // offers no way to reach it.
        when (state) {
            is ValidatedState -> DrawIllustrationAndMessage(
                R.drawable.mail_validated,
                R.string.user_validation_validated_body,
                interaction
            )

            is ErrorState -> DrawIllustrationAndMessage(
                R.drawable.mail_unvalidated,
                R.string.user_validation_error_body,
                interaction
            )

            is InProgressState -> DrawProgressIndicator()
        }
        // Adds 16 dp below whichever body was drawn. Together with the 64 dp spacer each body ends
        // with, this keeps the button 80 dp above the column's bottom.
        Spacer(Modifier.height(16.dp))
    }
}
