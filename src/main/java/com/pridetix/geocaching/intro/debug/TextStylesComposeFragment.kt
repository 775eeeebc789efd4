/*
 * Shows a scrolling catalog of the app's text styles inside AppTheme, one row per entry of styles.
 * Each row prints the style's name resource at a fixed 30sp and then the lorem ipsum string
 * rendered with that style, both in the theme's text color.
 */
package com.pridetix.geocaching.intro.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.debug.TextStyles.CAPTION
import com.pridetix.geocaching.intro.debug.TextStyles.FOOTNOTE
import com.pridetix.geocaching.intro.debug.TextStyles.FOOTNOTE_EMPHASIS
import com.pridetix.geocaching.intro.debug.TextStyles.HEADLINE
import com.pridetix.geocaching.intro.debug.TextStyles.HEADLINE_EMPHASIS
import com.pridetix.geocaching.intro.debug.TextStyles.PAGE_TITLE
import com.pridetix.geocaching.intro.debug.TextStyles.SUBHEADLINE
import com.pridetix.geocaching.intro.debug.TextStyles.SUBHEADLINE_EMPHASIS
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R

class TextStylesComposeFragment : BaseFragment() {

    /**
     * List order is display order; each entry supplies a string resource for its name and the
     * style applied to the sample text.
     */
    private val styles = listOf(
        HEADLINE, HEADLINE_EMPHASIS,
        PAGE_TITLE,
        SUBHEADLINE, SUBHEADLINE_EMPHASIS,
        TextStyles.BODY, TextStyles.BODY_EMPHASIS,
        FOOTNOTE, FOOTNOTE_EMPHASIS,
        CAPTION
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A ComposeView is returned as the fragment's root, so the whole screen is Compose content
        // hosted in a view fragment.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    StyleScreen(styles)
                }
            }
        }
    }
}

@Composable
fun StyleScreen(listItems: List<TextStyles>) {
    LazyColumn {
        // Items are keyed by position only, since no key is passed.
        items(listItems) {
                StyleItem(it)
        }
    }
}

@Composable
fun StyleItem(styles:TextStyles) {
    Column {
        // The name uses a fixed size instead of the style itself, so every heading looks the same
        // and only the sample text differs.
        Text(
            stringResource(styles.styleName),
            fontSize = 30.sp,
            color = AppTheme.colors.textColor
        )
        // This line is where the style is applied, showing how it renders running text.
        Text(
            stringResource(R.string.lorem_ipsum),
            style = styles.style,
            color = AppTheme.colors.textColor
        )
    }
}
