/*
 * Renders a title string as headline-styled Text, using the theme's text colour, which is taken
 * from LocalColors.current through resolveColor during composition.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.ui.compose.LocalColors
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.resolveColor

class SingleSelectTitleContent(private val title: String) {

    @Composable
    fun renderTitle() {
        Text(
            text = title,
            color = resolveColor(LocalColors.current.text),
            style = Style.headline,
        )
    }
}
