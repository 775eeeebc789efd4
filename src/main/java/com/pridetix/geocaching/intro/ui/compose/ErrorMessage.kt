/*
 * Centres a title, a message and an OK button in a padded column on the theme background, in place
 * of content that could not be shown.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton

/**
 * An error in place of content: a title, the message below it and one button that calls
 * onButtonClick (the caller decides where it leads).
 */
@Composable
fun ErrorMessage(
    title: String,
    message: String,
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, and the background is applied before the padding, so the
    // padding area is filled too. Vertical centring only shows when the caller gives the column a
    // height.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both texts are also centred line by line, so wrapped lines stay centred.
        Text(text = title, style = Style.headline, textAlign = TextAlign.Center)
        Text(
            text = message,
            modifier = Modifier.padding(top = 8.dp),
            style = Style.bodyEmphasis,
            textAlign = TextAlign.Center
        )
        // The label is always the OK string, whatever onButtonClick does.
        ComponentButton(
            ComponentTextButton(label = R.string.ok, interaction = onButtonClick),
            modifier = Modifier.padding(top = 16.dp)
        )
    }
}
