/*
 * Builds the scrollable terms-update screen from top to bottom: a centred title, an image, a body
 * text with the terms and privacy links filled in, a weighted spacer, an accept button and a fixed
 * bottom gap. The only way out is the onAccept callback, which the button calls on each click. A
 * remembered interaction source is shared between the button and a pressed-state reader, so the
 * button's background colour follows whether it is held down.
 */
package com.pridetix.geocaching.intro.touppupdate

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonConfig
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonNoRipple
import com.pridetix.geocaching.intro.ui.componentlibrary.getPrivacyPolicyLink
import com.pridetix.geocaching.intro.ui.componentlibrary.getTermsOfServiceLink
import com.pridetix.geocaching.intro.ui.compose.AppColors
import com.pridetix.geocaching.intro.ui.compose.AppTypography
import com.pridetix.geocaching.intro.ui.compose.LinkText
import com.pridetix.geocaching.intro.ui.compose.asColor

@Composable
internal fun DrawTouFragment(onAccept: () -> Unit) {

    // Padding comes first in the chain, so the scroll area and the white background both sit
    // inside the 16dp inset.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxHeight()
            .verticalScroll(rememberScrollState())
            .background(colorResource(id = R.color.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.tou_update_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            textAlign = TextAlign.Center,
            style = AppTypography().headline()
        )
        Image(
            painter = painterResource(id = R.drawable.geolocation),
            contentDescription = stringResource(R.string.content_desc_leeo_alert),
            modifier = Modifier
                .padding(top = 24.dp)
                .align(Alignment.CenterHorizontally)
        )
        // The terms-of-service link and the privacy-policy link are passed as the two format
        // arguments of the body string, and the link colour comes from AppColors.
        LinkText(
            stringResource(
                R.string.tou_update_body2,
                getTermsOfServiceLink(),
                getPrivacyPolicyLink()
            ),
            style = AppTypography().body(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            color = AppColors().linkColor().asColor(),
            textAlign = TextAlign.Center
        )
        // A weighted spacer takes a share of any height the column has left after its unweighted
        // children are measured.
        Box(modifier = Modifier.weight(1f))

        // The label resource and the click lambda are bundled here and read back when the button
        // is built below.
        val buttonConfig = ButtonConfig(
            textRes = R.string.tou_agree_text, onClick = { onAccept() }
        )
        // Remembering keeps one interaction source across recompositions, so a press started in
        // one frame is still tracked in the next.
        val buttonInteractionState = remember {
            MutableInteractionSource()
        }
        // This becomes true while the button is held down, and each change recomposes and
        // recomputes the tint.
        val isActivated by buttonInteractionState.collectIsPressedAsState()
        // For example, while the button is pressed the buttonPressed colour is used, and after
        // release it goes back to buttonDefault.
        val buttonTint = if (isActivated) AppColors().buttonPressed().asColor() else AppColors().buttonDefault().asColor()

        // The same interaction source is passed in here, so presses on this button are what drive
        // isActivated above.
        ButtonNoRipple(
            onClick = buttonConfig.onClick,
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()
                .height(48.dp)
                .testTag("Accept_TOU_Button"),
            interactionSource = buttonInteractionState,
            colors = ButtonDefaults.buttonColors(backgroundColor = buttonTint)
        ) {
            Text(
                text = stringResource(buttonConfig.textRes),
                color = colorResource(AppColors().buttonTextColor()),
                style = AppTypography().body()
            )
        }
        // A fixed 44dp empty box at the end of the scrolling column leaves a gap below the button.
        Box(
            modifier = Modifier
                .height(44.dp)
        )
    }
}
