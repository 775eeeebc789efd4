/*
 * Builds the screen for viewing another user's profile as one vertically scrolling column. The
 * expanded header holds two buttons: a relationship button, which is left out for a blocking
 * relationship, and a message button. Both report taps through the single interaction callback, as
 * LogUiState values. Below the header, line items for finds, hides and favorites follow, with
 * dividers between them. The favorites row appears only when the user has at least one hide.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.SectionSpacing
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.buttons.WideButton

/**
 * Emits an Icon and a Text with no container of its own, so how they are arranged depends on the
 * layout the caller's content lambda provides.
 */
@Composable
fun MessageUserButtonContent() {
        // Padding is applied after size, so the 8 dp gap comes out of the 24 dp box and leaves the
        // glyph 16 dp of width.
        Icon(
            painter = painterResource(R.drawable.bottom_nav_messages_unselected),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .padding(end = 8.dp),
                tint = AppTheme.colors.buttonContent.asColor()
            )
            // The 8 dp vertical padding on the label sets the height of the button's content.
            Text(
                text = stringResource(R.string.profile_message_user),
                modifier = Modifier.padding(vertical = 8.dp),
                color = AppTheme.colors.buttonContent.asColor(),
                style = MaterialTheme.typography.labelLarge
            )
}


/**
 * The opt-in covers LocalMinimumInteractiveComponentEnforcement used below. Only the top of
 * innerPadding is applied; the bottom gap is a fixed 56 dp.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OtherUserProfileScreen(data: OtherUserData, innerPadding: PaddingValues, interaction: (LogUiState) -> Unit) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(top = innerPadding.calculateTopPadding(), bottom = 56.dp)
    ) {
        data.header.ExpandedHeader(false) {
            // Lets the relationship button shrink below the minimum touch target size
            CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                // A BLOCKING relationship removes the relationship button entirely rather than
                // showing a label for it.
                if (data.relationshipType != RelationshipType.BLOCKING) {
                    // remember is keyed on interaction and data, so a new click lambda is built
                    // only when one of them changes. defaultMinSize of 1 dp overrides the button's
                    // usual minimum height, so the medium content padding decides its height.
                    // RoundedCornerShape(50) is 50 percent, which gives a pill outline.
                    OutlinedButton(
                        onClick = remember(interaction, data) { { interaction(LogUiState.Friends(data)) } },
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 0.dp, bottom = 16.dp)
                            .defaultMinSize(minHeight = 1.dp),
                        shape = RoundedCornerShape(50),
                        colors = ButtonDefaults.outlinedButtonColors(
                            containerColor = AppTheme.colors.outlinedButtonContainer.asColor(),
                            contentColor = AppTheme.colors.outlinedButtonContent.asColor()
                        ),
                        border = BorderStroke(1.dp, AppTheme.colors.outlinedButtonBorder.asColor()),
                        contentPadding = PaddingValues(
                            start = dimensionResource(R.dimen.huge),
                            top = dimensionResource(R.dimen.medium),
                            end = dimensionResource(R.dimen.huge),
                            bottom = dimensionResource(R.dimen.medium)
                        )
                    ) {
                        // The icon and label both come from the relationship type, so the button
                        // text changes together with its glyph.
                        Icon(
                            painter = painterResource(data.relationshipType.iconResource),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = dimensionResource(R.dimen.medium))
                                .size(18.dp)
                        )
                        Text(
                            text = stringResource(data.relationshipType.labelResource),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.ExtraLight
                        )
                    }
                }
            }
            // WideButton sits outside the CompositionLocalProvider, so the default touch-target
            // enforcement still applies to it.
            WideButton(modifier = Modifier.padding(top = 4.dp),
                onClick = remember(interaction) { {interaction(LogUiState.MessageUser)} }) {
                MessageUserButtonContent()
            }
        }
        SectionSpacing()

        data.finds.LineItem(isOwn = false,
                      onClick = {})

        ProfileLineItemDivider()

        // The hides row gets interaction itself as its handler, while the finds row gets an empty
        // lambda.
        data.hides.LineItem(isOwn = false,
                      onClick = interaction)
        // With a hides count of 0, the column ends after the hides row, with no divider and no
        // favorites row.
        if (data.hides.count > 0) {
            ProfileLineItemDivider()
            // Passing null gives the favorites row no click handler.
            data.favorites.LineItem(onClick = null)
        }
        SectionSpacing()
    }

}
