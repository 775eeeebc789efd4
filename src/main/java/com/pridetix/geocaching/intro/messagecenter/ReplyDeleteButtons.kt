/*
 * Draws a small surface-coloured menu of two full-width options for one message: resend and
 * delete. Each option reports its interaction, Retry or Delete carrying the message, together with
 * the code. It then clears the shared selected state that SelectMessageAction sets, so the choice
 * also ends the selection.
 */
package com.pridetix.geocaching.intro.messagecenter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.types.igc.Message
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import androidx.compose.ui.res.stringResource

internal class ReplyDeleteButtons(
    private val onAction: (ConversationInteraction, String) -> Unit,
    private val message: Message,
    private val code: String,
    private val selected: MutableState<Message?>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier
                .background(
                    AppTheme.colors.surface.asColor(),
                    RoundedCornerShape(4.dp)
                )
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Padding comes before clickable, so the 16 dp inset surrounds the touch target rather
            // than being part of it.
            Text(
                text = stringResource(id = R.string.resend),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .clickable {
                        onAction(ConversationInteraction.Retry(message), code)
                        // The handler runs first and the selection is cleared afterwards. Without
                        // this reset, the message would stay selected after the action.
                        selected.value = null
                    },
                textAlign = TextAlign.Start,
                style = Style.body
            )
            Text(
                text = stringResource(id = R.string.delete),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .clickable {
                        // Same order as resend: dispatch Delete with the message and code, then
                        // set selected back to null.
                        onAction(ConversationInteraction.Delete(message), code)
                        selected.value = null
                    },
                textAlign = TextAlign.Start,
                style = Style.body
            )
        }
    }
}
