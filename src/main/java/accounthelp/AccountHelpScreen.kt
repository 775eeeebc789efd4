/*
 * Draws the account help screen in Compose and hands every tap to the caller as an
 * AccountHelpInteraction. It keeps no state and does no navigation itself. A header row holds the
 * back icon and the title, and a padded column below it holds the message and the two recovery
 * buttons. Each of the three clickable elements sends exactly one of the three interaction
 * objects.
 */
package accounthelp

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R

/**
 * What the user picks on the account help screen; AccountHelpFragment navigates for each.
 */
sealed interface AccountHelpInteraction {
    /**
     * A data object is equal only to itself and prints as its name, so a when over the sealed
     * interface can match it directly.
     */
    data object RecoverUsername : AccountHelpInteraction

    data object RecoverPassword : AccountHelpInteraction

    data object Back : AccountHelpInteraction
}

/**
 * The account help screen: a back button, a short message and one button each for recovering
 * the username and the password.
 */
@Composable
fun AccountHelpScreen(onInteraction: (AccountHelpInteraction) -> Unit) {
    Column(modifier = Modifier.fillMaxSize()) {
        // Vertical centering lines the title up with the middle of the back button.
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { onInteraction(AccountHelpInteraction.Back) }) {
                Icon(Icons.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
            }
            Text(
                text = stringResource(R.string.forgot_something),
                style = MaterialTheme.typography.titleLarge
            )
        }
        // The 16 dp padding covers only the body, so the header row stays flush with the screen
        // edge.
        Column(modifier = Modifier.padding(16.dp)) {
            Text(text = stringResource(R.string.account_help_message))
            Spacer(modifier = Modifier.height(24.dp))
            Button(
                onClick = { onInteraction(AccountHelpInteraction.RecoverUsername) },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = stringResource(R.string.forgot_username))
            }
            // The 12 dp gap between the two buttons is half the 24 dp gap above the first one,
            // which groups the buttons apart from the message.
            Spacer(modifier = Modifier.height(12.dp))
            Button(
                onClick = { onInteraction(AccountHelpInteraction.RecoverPassword) },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = stringResource(R.string.forgot_password))
            }
        }
    }
}
