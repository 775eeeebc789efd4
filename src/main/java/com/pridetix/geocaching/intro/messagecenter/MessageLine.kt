/*
 * Shows a message's text, passed through getCodeText, as start-aligned body text with 8 dp padding
 * using the theme's body colour. A code tap sends ViewGCCode with the tapped code. The handler is
 * held in State and read at tap time, so the latest handler is used even if it changed after
 * composition.
 */
package com.pridetix.geocaching.intro.messagecenter

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.createMultiHyperLinkText
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.util.getCodeText

internal class MessageLine(
    private val text: String,
    private val onAction: State<(ConversationInteraction) -> Unit>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        createMultiHyperLinkText(
            getCodeText(text),
            textStyle = Style.body,
            modifier = Modifier.padding(8.dp),
            color = AppTheme.colors.bodyText.asColor(),
            textAlign = TextAlign.Start,
            onCodeClick = { onAction.value(ConversationInteraction.ViewGCCode(it)) }
        )
    }
}
