/*
 * Fills the screen with a column that centres a spinner and, 16 dp below it, a line of text that
 * is centred as well.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * A spinner centred on the whole screen with [text] below it.
 */
@Composable
fun fullScreenLoadingWithText(text: String) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // asColor returns the colour unchanged, so this is the plain progressIndicator role.
        CircularProgressIndicator(color = AppTheme.colors.progressIndicator.asColor())
        // TextAlign.Center centres each wrapped line, while the column only centres the text's
        // box.
        Text(
            text = text,
            modifier = Modifier.padding(top = 16.dp),
            textAlign = TextAlign.Center,
            style = Style.bodyEmphasis,
        )
    }
}
