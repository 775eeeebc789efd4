/*
 * Shows four IllustrationButtonRow variants and then two SquareIllustrationCard variants, 16dp
 * apart inside 32dp of padding. The rows share TITLE and BODY and the cards use only TITLE. The
 * variants therefore differ only in the selected and enabled flags and in the icon they are given.
 */
package com.pridetix.geocaching.intro.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.coordinatecollector.design.IllustrationButtonRow
import com.pridetix.geocaching.intro.coordinatecollector.design.SquareIllustrationCard
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.toColor

/**
 * Shared by every variant, so visual differences come only from state and icon.
 */
private const val TITLE = "Geocache"
private const val BODY = "Traditionals, Multis, Mysteries, and more!"

/**
 * Debug preview that stacks IllustrationButtonRow and SquareIllustrationCard variants in one
 * column. Each variant sits under a text heading naming it; tapping a variant does nothing.
 */
@Composable
fun IllustrationButtonRowPreview() {
    Column(Modifier.fillMaxWidth().padding(32.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Heading("Default State")
        IllustrationButtonRow(TITLE, BODY, painterResource(R.drawable.geocache_size), isSelected = false, isEnabled = true, onClick = {})
        Heading("Active State")
        IllustrationButtonRow(TITLE, BODY, painterResource(R.drawable.geocache_size), isSelected = true, isEnabled = true, onClick = {})
        Heading("Disabled State")
        // Only the disabled row passes a second painter, disabled_geocache_size, as its fourth
        // argument next to the normal icon.
        IllustrationButtonRow(
            TITLE, BODY, painterResource(R.drawable.geocache_size), painterResource(R.drawable.disabled_geocache_size),
            isSelected = false, isEnabled = false, onClick = {}
        )
        Heading("No Icon State")
        // Leaving out the painter relies on IllustrationButtonRow's default for the icon.
        IllustrationButtonRow(TITLE, BODY, isSelected = false, isEnabled = true, onClick = {})
        Heading("Square Card State")
        SquareIllustrationCard(TITLE, painterResource(R.drawable.geocache_size), isSelected = false, isEnabled = true, onClick = {})
        Heading("Square Card No Icon State")
        // The square card's no-icon case passes null positionally in the icon slot.
        SquareIllustrationCard(TITLE, null, isSelected = false, isEnabled = true, onClick = {})
    }
}

// Every heading takes its color from the current AppTheme.
@Composable
private fun Heading(text: String) = Text(text, color = AppTheme.colors.textColor.toColor())
