/*
 * Shows the choose-username title as a single Material 3 Text, reading its wording from the string
 * resources.
 */
package com.pridetix.geocaching.intro.activities.chooseusername

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R

object ChooseUsernameTitle {
    @Composable
    fun Content() {
        Text(text = stringResource(id = R.string.choose_username))
    }
}
