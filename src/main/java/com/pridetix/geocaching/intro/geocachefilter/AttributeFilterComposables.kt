/*
 * Holds ready-made composable lambdas for an attribute filter screen: a title, a back icon, an OK
 * label, single rows and a full list built from the shared attributeItems. Each lambda is stored
 * as a val, so callers can pass the same instance into any slot that takes composable content.
 * Strings, icons and colours are looked up from resources and AppTheme only when the lambda is
 * composed.
 */
package com.pridetix.geocaching.intro.geocachefilter

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor

object AttributeFilterComposables {
    val attributeTitleLambda: @Composable () -> Unit = {
        Text(
            modifier = Modifier.padding(start = 12.dp),
            text = stringResource(R.string.attributes),
            style = Style.subheadline,
            color = asColor(AppTheme.colors.textPrimary)
        )
    }

    val backButtonLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.arrow_back_white),
            contentDescription = stringResource(R.string.go_back),
            tint = asColor(AppTheme.colors.primaryAction)
        )
    }

    /**
     * Declared with a RowScope receiver so it fits a content slot that lays its children out in a
     * row, unlike the other lambdas here.
     */
    val okButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ok),
            style = Style.bodyEmphasis,
        )
    }

    /**
     * Takes the first element of attributeItems, so indexing throws if the list is empty.
     */
    val difficultyRowLambda: @Composable () -> Unit = {
        SelectableRow(
            item = attributeItems[0],
            onCheckedChange = {}
        )
    }

    /**
     * Takes the second element, so attributeItems must hold at least two entries.
     */
    val terrainRowLambda: @Composable () -> Unit = {
        SelectableRow(
            item = attributeItems[1],
            onCheckedChange = {}
        )
    }

    /**
     * Renders the whole attributeItems list through Content, passing no-op callbacks for reset,
     * item changes and keyboard hiding.
     */
    val filterListLambda : @Composable () -> Unit = {
        Content(
            items = attributeItems,
            onResetAction = {},
            onItemsChanged = {},
            hideKeyboard = {}
        )
    }
}
