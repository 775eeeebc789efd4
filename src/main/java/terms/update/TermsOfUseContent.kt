/*
 * Builds the Compose screen that announces updated terms of use: a centred title, an illustration,
 * body text with the terms of service and privacy policy links substituted in, and a full-width
 * accept button. A single remembered interaction source links the button to its pressed state, and
 * that state switches the button between two theme colours. Tapping the button runs the caller's
 * onAccept through a ComponentTextButton that also holds the button's label resource.
 */
package terms.update

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonNoRipple
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.getPrivacyPolicyLink
import com.pridetix.geocaching.intro.ui.componentlibrary.getTermsOfServiceLink
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.invoke
import com.pridetix.geocaching.intro.ui.compose.CreateMultiHyperLinkText

@Composable
internal fun DrawTouContent(
    onAccept: () -> Unit,
) {
    // Remembered so the same source survives recomposition; the button below reports its presses
    // here, and the pressed state is collected from this same instance.
    val interactionSourceTerms = remember { MutableInteractionSource() }
    // A State rather than a plain Boolean, so reading .value in the button colours recomposes the
    // button whenever a press starts or ends.
    val pressedStateTerms = interactionSourceTerms.collectIsPressedAsState()

    // Holds the label resource id and the accept callback together; the button below reads
    // interaction as its onClick and label as its text.
    val acceptButton = ComponentTextButton(
        label = R.string.tou_agree_text,
        interaction = onAccept
    )

    // Padding comes before background in the chain, so the surface colour is inset 16dp from the
    // edges; verticalScroll lets the content run taller than the screen.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(AppTheme.colors.surface().asColor()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = stringResource(R.string.tou_update_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            style = Style.headline,
            textAlign = TextAlign.Center
        )

        Image(
            painter = painterResource(id = R.drawable.geolocation),
            contentDescription = stringResource(R.string.content_desc_leeo_alert),
            modifier = Modifier
                .padding(top = 24.dp)
                .align(Alignment.CenterHorizontally)
        )

        // The body resource is formatted with two arguments, the terms of service link first and
        // the privacy policy link second, and the finished string goes to
        // CreateMultiHyperLinkText.
        CreateMultiHyperLinkText(
            inputString = stringResource(
                R.string.tou_update_body2,
                getTermsOfServiceLink(),
                getPrivacyPolicyLink()
            ),
            textStyle = Style.subheadlineEmphasis.copy(color = AppTheme.colors.textPrimary().asColor()),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.weight(1f))

        ButtonNoRipple(
            onClick = acceptButton.interaction,
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()
                .height(48.dp)
                .testTag("Accept_TOU_Button"),
            interactionSource = interactionSourceTerms,
            colors = ButtonDefaults.buttonColors(
                containerColor = if (pressedStateTerms.value)
                    AppTheme.colors.buttonPressed().asColor()
                else AppTheme.colors.buttonDefault().asColor()
            ),
        ) {
            Text(
                text = stringResource(id = acceptButton.label),
                color = AppTheme.colors.surface().asColor(),
                style = Style.subheadlineEmphasis.copy(AppTheme.colors.buttonText().asColor())
            )
        }
        // Leaves fixed space below the button at the end of the scrollable column.
        Spacer(modifier = Modifier.height(44.dp))
    }
}
