/*
 * Holds two composable contents for the OK buttons of the cache-type filter dialog. Each runs
 * inside a button's RowScope and draws the localized OK string in the theme's button text color,
 * with font weight 500 and the subheadline emphasis style.
 */
package com.pridetix.geocaching.intro.geocachefilter

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import m2.i_2

// Contents of the dialog's OK buttons.
object NewCacheTypeFilterDialogLambdas {
    /**
     * The text color is looked up from AppTheme each time this lambda composes, so a theme change
     * shows up on the next recomposition.
     */
    val okButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ok),
            color = AppTheme.instance().buttonTextColor().asColor(),
            fontWeight = FontWeight(500),
            textAlign = i_2.h(i_2.b.a()),
            style = Style.getSubheadlineEmphasis()
        )
    }

    /**
     * This builds the same Text as okButtonContent but keeps its own copy, so a change made to one
     * button's look must be repeated here to keep them alike.
     */
    val okButtonContentAlt: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ok),
            color = AppTheme.instance().buttonTextColor().asColor(),
            fontWeight = FontWeight(500),
            textAlign = i_2.h(i_2.b.a()),
            style = Style.getSubheadlineEmphasis()
        )
    }
}
