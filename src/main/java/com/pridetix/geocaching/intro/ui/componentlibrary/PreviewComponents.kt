package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.Style

/**
 * A row of a title over its description.
 */
@Composable
fun drawTitleAndDescription(titleText: String, descriptionText: String) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(text = titleText, style = Style.subheadline)
        Spacer(Modifier.height(8.dp))
        Text(text = descriptionText, style = Style.bodyEmphasis)
    }
}

/**
 * Every button type of the component library, each under its name.
 */
@Composable
fun drawButtonComponentPreview() {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        ButtonType.values().forEach { type ->
            Text(text = type.name, style = Style.caption)
            ComponentTextButton(R.string.example_text, type, interaction = {}).drawComponentButton()
        }
    }
}
