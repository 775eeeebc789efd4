/*
 * Shows a full-screen empty state for one EmptyElements entry: an image, a title, and optionally a
 * subtitle, a ghost text button and a primary button. Each optional part is drawn only when its
 * resource id on the entry is above zero. FullScreenEmpty reads those ids from the entry and
 * passes button taps to the caller's onGhostClick and onPrimaryClick lambdas. The preview keeps
 * the chosen entry in remembered state, lets a SpinnerMenu change it, and redraws FullScreenEmpty
 * with whatever entry is picked.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.LabeledValue
import com.pridetix.geocaching.intro.ui.componentlibrary.SpinnerMenu
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor

@Preview
@Composable
fun DrawFullScreenEmptyPreview(){
    // The preview starts on FINDS; the spinner writes new values to this state, which recomposes
    // the screen below with the chosen entry.
    val selectedState = remember { mutableStateOf(EmptyElements.FINDS) }
    // Builds one labeled option for each enum entry, in the order they are declared, with the
    // entry itself kept as the value.
    val options = EmptyElements.entries.map {
        LabeledValue(
            when (it) {
                EmptyElements.DRAFTS -> "DRAFTS"
                EmptyElements.FINDS -> "FINDS"
                EmptyElements.OMNI_ALL -> "OMNI_ALL"
                EmptyElements.OMNI_CACHES -> "OMNI_CACHES"
                EmptyElements.OMNI_LOCATIONS -> "OMNI_LOCATIONS"
                EmptyElements.OMNI_USERS -> "OMNI_USERS"
                EmptyElements.OMNI_TRACKABLES -> "OMNI_TRACKABLES"
                EmptyElements.OMNI_GEOTOURS -> "OMNI_GEOTOURS"
                EmptyElements.ACTIVITY_FEED -> "ACTIVITY_FEED"
                EmptyElements.FRIENDS -> "FRIENDS"
                // This label differs from the entry name (HIDES is shown as HIDES_OVER_20), so
                // swapping the table for entry.name would change what the spinner shows.
                EmptyElements.HIDES -> "HIDES_OVER_20"
                EmptyElements.HIDES_HIDE_CACHE -> "HIDES_OVER_20_HIDE_CACHE"
                EmptyElements.HIDES_OTHER -> "HIDES_OTHER"
                EmptyElements.COORDINATES -> "COORDINATES"
                EmptyElements.MILESTONES -> "MILESTONES"
                EmptyElements.SOUVENIRS -> "SOUVENIRS"
                EmptyElements.TRACKABLES -> "TRACKABLES"
                EmptyElements.MESSAGES -> "MESSAGES"
                EmptyElements.SIGNATURES -> "SIGNATURES"
                EmptyElements.UNPUBLISHED_HIDES -> "UNPUBLISHED_HIDES"
                EmptyElements.TRACKABLES_INVENTORY -> "TRACKABLES_INVENTORY"
                EmptyElements.TRACKABLES_INVENTORY_LOGGING -> "TRACKABLES_INVENTORY_LOGGING"
                EmptyElements.TRACKABLES_COLLECTION -> "TRACKABLES_COLLECTION"
                EmptyElements.TRACKABLES_OWNED -> "TRACKABLES_OWNED"
                EmptyElements.PHOTOS_FROM_LOGS -> "PHOTOS_FROM_LOGS"
                EmptyElements.WAYPOINTS -> "WAYPOINTS"
            },
            it
        )
    }
    Column {
        SpinnerMenu(
            options = options,
            state = selectedState,
            onUpdate = { selectedState.value = it },
            rowLabel = "element Type",
        )
        // The click handlers do nothing, so buttons appear in the preview but taps have no effect.
        FullScreenEmpty(
            elements = selectedState.value,
            onGhostClick = { },
            onPrimaryClick = { }
        )
    }
}

@Composable
fun  FullScreenEmpty(
    elements: EmptyElements,
    onGhostClick: () -> Unit = {},
    onPrimaryClick: () -> Unit = {},
    contentPadding: PaddingValues = PaddingValues(0.dp, 0.dp)
) {
    // Scrolling keeps tall content, such as long text or both buttons, reachable on short screens.
    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(contentPadding)
            .background(asColor(AppTheme.colors.backgroundColor))
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A fixed 16dp top gap, matched by the 16dp spacer at the bottom.
        Spacer(modifier = Modifier.height(16.dp))
        // This weighted filler pairs with the weight(1f) box before the primary button; with equal
        // weights, any space the Column gives to weighted children is split evenly between the
        // two.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .fillMaxHeight()
                .align(Alignment.CenterHorizontally)
                .background(asColor(AppTheme.colors.backgroundColor))
        )
        Image(
            painter = painterResource(id = elements.image),
            contentDescription = null
        )
        Text(
            modifier = Modifier.padding(32.dp, 32.dp, 32.dp, 0.dp),
            text = stringResource(id = elements.text),
            color = asColor(AppTheme.colors.textColor),
            textAlign = TextAlign.Center,
            fontSize = 18.sp,
            style = Style.subheadlineEmphasis
        )
        // Resource ids are positive, so a value of 0 marks a missing subtitle and this Text is
        // skipped. For example, an entry with subText = 0 shows only the image and title above any
        // buttons.
        if (elements.subText > 0){
            Text(
                modifier = Modifier.padding(32.dp, 12.dp, 32.dp, 0.dp),
                text = stringResource(id = elements.subText),
                color = asColor(AppTheme.colors.textColor),
                textAlign = TextAlign.Center,
                fontSize = 14.sp,
                style = Style.footnote
            )
        }
        // The same zero-means-absent rule applies here; clickableTextIcon is passed on unchanged
        // to the ghost button.
        if (elements.clickableText > 0){
            ComponentButton(
                ComponentTextButton(
                    label = elements.clickableText,
                    type = ButtonType.Ghost,
                    iconRes = elements.clickableTextIcon,
                    textStyle = Style.button,
                    interaction = { onGhostClick() }
                ),
                Modifier
                    .background(asColor(AppTheme.colors.backgroundColor))
                    .padding(16.dp, 12.dp, 16.dp, 0.dp)
            )
        }
        Box(modifier = Modifier.weight(1f))
        // The primary button follows the same zero check on buttonText and, unlike the ghost
        // button, has no icon.
        if (elements.buttonText > 0){
            ComponentButton(
                ComponentTextButton(
                    label = elements.buttonText,
                    type = ButtonType.Primary,
                    interaction = { onPrimaryClick() },
                ),
                Modifier.padding(16.dp, 16.dp, 16.dp, 0.dp)
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}
