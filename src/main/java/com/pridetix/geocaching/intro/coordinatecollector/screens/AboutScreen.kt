/*
 * Builds the coordinate collector's about page as a stateless composable tree. A full-width hero
 * with an image and a headline sits above a padded column of text sections. CoordinateAboutScreen
 * composes CoordinateHero and then three CoordinateInfoSection calls with dividers between them.
 * All text comes from string resources and all colors come from AppTheme.colors through asColor.
 * Each section's title is optional, and the first section passes null so that only its body shows.
 */
package com.pridetix.geocaching.intro.coordinatecollector.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor

@Composable
fun CoordinateAboutScreen() {

    // The outer column fills the screen and paints the theme background. Spacing of 0 dp lets the
    // hero's surface band meet the text column with no gap.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = AppTheme.colors.background.asColor()
            ),
        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top)
    ) {
        CoordinateHero()

        // The 16 dp padding applies only to this column, so the hero above stays edge to edge
        // while the sections are inset on every side.
        Column(
            modifier = Modifier
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Short description
            CoordinateInfoSection(
                title = null,
                body = stringResource(R.string.top_description_collector)
            )

            // Each divider separates two sections and gets the same 16 dp gap on both sides from
            // this column's spacedBy.
            HorizontalDivider(
                thickness = 1.dp,
                color = AppTheme.colors.divider.asColor()
            )
            CoordinateInfoSection(
                title = stringResource(R.string.title_why_accuracy_matters),
                body = stringResource( R.string.body_why_accuracy_matters)
            )
            HorizontalDivider(
                thickness = 1.dp,
                color = AppTheme.colors.divider.asColor()
            )
            CoordinateInfoSection(
                title = stringResource(R.string.title_what_happens_after_coordinates),
                body = stringResource(R.string.body_what_happens_after_coordinates)
            )
        }
    }
}

@Composable
fun CoordinateHero() {
    // Background is applied before padding, so the surface color also covers the 16 dp padded area
    // around the image and headline.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.surface.asColor()
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No size modifier is set, so the image is measured from the drawable's intrinsic size and
        // centered by the column.
        Image(
            painter = painterResource(R.drawable.coordinate_collector_hero),
            contentDescription = stringResource(R.string.coordinate_collector_hero_description)
        )
        // Hero Title
        Text(
            text = stringResource(R.string.what_is_coordinate_collector),
            color = AppTheme.colors.onSurface.asColor(),
            style = Style.headline
        )
    }
}

/**
 * Renders an optional title above a body text. With a null title, only the body row is emitted and
 * no 16 dp gap appears above it.
 */
@Composable
fun CoordinateInfoSection(
    title: String?,
    body: String
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top)) {

            // Optional Title
            title?.let {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = it,
                        style = Style.headlineEmphasis,
                        color = AppTheme.colors.onSurface.asColor()
                    )
                }
            }

            // Body text
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top
            ) {
                // Unlike the title, no color is passed here, so the text color comes from
                // Style.body or from the surrounding content color.
                Text(
                    text = body,
                    style = Style.body
                )
            }
        }
    }
}
