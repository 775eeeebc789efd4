/*
 * Draws the choose-username message as a column, with a full-width map illustration on top and
 * direction text from a localized string below it.
 */
package com.pridetix.geocaching.intro.activities.chooseusername

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawDirectionText
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawIllustration
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageLabelState
import com.pridetix.geocaching.intro.ui.componentlibrary.toDirectionText

object ChooseUsernameMessage {
    @Composable
    fun Content() {
        Column {
            // Stretches to full width with 16dp of space above, since the column places nothing
            // before it.
            DrawIllustration(
                illustration = ImageLabelState.ImageLabel(R.drawable.login_map, null),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
            )
            // The string is turned into direction text before drawing, and 32dp insets on both
            // sides keep it narrower than the illustration.
            DrawDirectionText(
                directionText = stringResource(R.string.choose_username_message).toDirectionText(),
                modifier = Modifier.padding(start = 32.dp, end = 32.dp)
            )
        }
    }
}
