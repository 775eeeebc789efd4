/*
 * Builds the login instructions block as a top-aligned, horizontally centred Column. It holds a
 * full-width map illustration with 16dp of top padding, followed by the localized instruction
 * text.
 */
package com.pridetix.geocaching.intro.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawDirectionText
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawIllustration
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageLabelState
import com.pridetix.geocaching.intro.ui.componentlibrary.UiText

@Composable
fun LoginInstructionsContent() {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The second ImageLabel argument is passed as null.
        DrawIllustration(
            illustration = ImageLabelState.ImageLabel(
                R.drawable.login_map,
                null
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
        )
        // The text is resolved with stringResource while composing, then wrapped as UiText.Text
        // for DrawDirectionText.
        DrawDirectionText(directionText = UiText.Text(stringResource(id = R.string.login_instructions)))
    }
}
