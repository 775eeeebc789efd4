/*
 * Provides fixed composable lambdas for the friends screens: a list divider, a general error text,
 * and button labels for accept, delete and messaging, plus the accepting and deleting progress
 * states. Each lambda is a val of an object, so it is created once and the same instance is passed
 * on every use. Strings and colors are still read at composition time from resources and AppTheme,
 * so they follow the current locale and theme. Every label shares BaseTheme.letterSpacing.
 */
package com.pridetix.geocaching.intro.profile.friends

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.util.BaseTheme

@Suppress("ktlint:standard:property-naming")
object FriendsComposableSingletons {
    /**
     * The LazyItemScope receiver lets this be passed directly as the content of a lazy list item,
     * where it draws a divider in the theme's divider color.
     */
    val dividerItemLambda: @Composable LazyItemScope.() -> Unit = {
        HorizontalDivider(
            color = AppTheme.colors.divider.asColor()
        )
    }

    @Suppress("ktlint:standard:property-naming")
    val errorTextLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.error_general)
        )
    }

    /**
     * Progress labels use the secondary color and, unlike the idle labels below, are limited to
     * one line.
     */
    @Suppress("ktlint:standard:property-naming")
    val deletingButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.deleting),
            color = AppTheme.colors.secondary.asColor(),
            fontWeight = FontWeight.Companion.d(),
            letterSpacing = BaseTheme.letterSpacing,
            maxLines = 1
        )
    }

    @Suppress("ktlint:standard:property-naming")
    val acceptingButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.accepting),
            color = AppTheme.colors.secondary.asColor(),
            fontWeight = FontWeight.Companion.c(),
            letterSpacing = BaseTheme.letterSpacing,
            maxLines = 1
        )
    }

    /**
     * Delete is the only label drawn in the error color; accept and message use primary.
     */
    @Suppress("ktlint:standard:property-naming")
    val deleteButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.delete),
            color = AppTheme.colors.error.asColor(),
            fontWeight = FontWeight.Companion.d(),
            letterSpacing = BaseTheme.letterSpacing
        )
    }

    @Suppress("ktlint:standard:property-naming")
    val acceptButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.accept),
            color = AppTheme.colors.primary.asColor(),
            fontWeight = FontWeight.Companion.c(),
            letterSpacing = BaseTheme.letterSpacing
        )
    }

    @Suppress("ktlint:standard:property-naming")
    val messageUserButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.profile_message_user),
            color = AppTheme.colors.primary.asColor(),
            fontWeight = FontWeight.Companion.c(),
            letterSpacing = BaseTheme.letterSpacing
        )
    }

    /**
     * Same accept text as acceptButtonLambda, differing only in using the secondary color.
     */
    @Suppress("ktlint:standard:property-naming")
    val acceptTintedButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.accept),
            color = AppTheme.colors.secondary.asColor(),
            fontWeight = FontWeight.Companion.c(),
            letterSpacing = BaseTheme.letterSpacing
        )
    }
}
