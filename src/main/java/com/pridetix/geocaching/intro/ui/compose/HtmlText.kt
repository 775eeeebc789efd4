package com.pridetix.geocaching.intro.ui.compose

import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat

/**
 * Text given as HTML (links, bold), drawn by a TextView whose links open on tap: the text in [color], links in the
 * style's colour when it has one, at the style's size.
 */
@Composable
fun HtmlText(text: String, style: TextStyle, color: Color, textAlign: TextAlign, modifier: Modifier = Modifier) {
    AndroidView(
        factory = { TextView(it).apply { movementMethod = LinkMovementMethod.getInstance() } },
        modifier = modifier,
        update = {
            it.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
            it.setTextColor(color.toArgb())
            it.setLinkTextColor((if (style.color.isSpecified) style.color else color).toArgb())
            if (style.fontSize.isSpecified) it.textSize = style.fontSize.value
            it.gravity = when (textAlign) {
                TextAlign.Center -> Gravity.CENTER_HORIZONTAL
                TextAlign.End, TextAlign.Right -> Gravity.END
                else -> Gravity.START
            }
        }
    )
}
