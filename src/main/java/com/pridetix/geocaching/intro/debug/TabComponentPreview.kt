/*
 * Renders a preview screen where two text fields edit the labels of a two-tab TabGroup drawn above
 * them. Each label lives in remembered state. Typing into a field writes that state, which
 * recomposes the column and rebuilds the tab list with the new text.
 */
package com.pridetix.geocaching.intro.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.ui.componentlibrary.TabGroup
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.themeColor

@Composable
fun DrawTabComponentPreview() {
    // remember keeps each label across recompositions; without it, every keystroke would reset the
    // field to its starting text.
    val tabOne = remember { mutableStateOf("Tab") }
    val tabTwo = remember { mutableStateOf("Tab2") }
    // The list is rebuilt on every recomposition, so editing the first field to "Home" passes
    // ["Home", "Tab2"] to the next TabGroup call.
    val tabs = listOf(tabOne.value, tabTwo.value)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColor(AppTheme.colors.screenBackground))
    ) {
        // The second argument is fixed at 0 and nothing on this screen changes it.
        TabGroup(tabs, 0)
        TextField(
            value = tabOne.value,
            onValueChange = { newText ->
                tabOne.value = newText
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .background(themeColor(AppTheme.colors.fieldBackground)),
            label = {
                Text("Tab 1")
            }
        )
        TextField(
            value = tabTwo.value,
            onValueChange = { newText ->
                tabTwo.value = newText
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .background(themeColor(AppTheme.colors.fieldBackground)),
            label = {
                Text("Tab 2")
            }
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {

            Text("If text begins to overflow, just press the opposite tab to see the newline update")

        }
    }
}
