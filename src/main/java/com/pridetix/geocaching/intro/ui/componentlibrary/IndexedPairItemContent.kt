/*
 * Renders one item of a lazy premium upsell comparison list, choosing its layout from the item
 * index. Index 0 shows a centered title, and index 1 shows a header row with an empty leading cell
 * followed by the basic and premium column labels. Every later index shows a comparison row built
 * from the pair's text and check flag. These rows alternate their background color by index
 * parity.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style

/**
 * The weight is the header row's share for the empty leading cell, measured against 0.5 for each
 * label column. With a weight of 1, for example, the cell takes half the width and each label
 * takes a quarter.
 */
class IndexedPairItemContent(
	private val items: List<Pair<String, Boolean>>,
	private val weight: Float
) :
	@Composable (scope: LazyItemScope, index: Int) -> Unit {
	@Composable
	override fun invoke(scope: LazyItemScope, index: Int) {
		// The pair is read for every index, so items needs an entry even at 0 and 1, where it goes
		// unused; a shorter list throws.
		val pair = items[index]
		when (index) {
			0 -> {
				Row(
					horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
					verticalAlignment = Alignment.CenterVertically
				) {
					Text(
						text = stringResource(id = R.string.premium_upsell_get_more),
						modifier = Modifier.padding(horizontal = 16.dp),
						style = TextStyle(
							color = colorResource(id = AppTheme.colors.textPrimary),
							fontSize = 22.sp,
							fontWeight = FontWeight(400),
							fontFamily = FontFamily(Font(R.font.roboto_regular)),
							textAlign = TextAlign.Center,
							lineHeight = 26.sp
						)
					)
				}
				// Adds 20dp of space below the title.
				Spacer(modifier = Modifier.height(20.dp))
			}
			1 -> {
				Row(
					modifier = Modifier
						.fillMaxWidth()
						.padding(start = 16.dp, end = 16.dp)
						.background(colorResource(id = AppTheme.colors.surfaceAlt)),
					horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.End),
					verticalAlignment = Alignment.CenterVertically
				) {
					// Empty leading cell taking the remaining width
					Row(
						modifier = Modifier.weight(weight),
						horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
						verticalAlignment = Alignment.CenterVertically
					) {}
					// Both label columns use the same 0.5 weight, so they always get equal widths
					// whatever the leading weight is.
					Row(
						modifier = Modifier.weight(0.5f),
						horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
						verticalAlignment = Alignment.CenterVertically
					) {
						Text(
							text = stringResource(id = R.string.premium_upsell_basic_header),
							style = Style.headlineEmphasis,
							color = colorResource(id = AppTheme.colors.textSecondary),
							fontWeight = FontWeight(500),
							textAlign = TextAlign.Center,
							maxLines = 1
						)
					}
					Row(
						modifier = Modifier.weight(0.5f),
						horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
						verticalAlignment = Alignment.CenterVertically
					) {
						Text(
							text = stringResource(id = R.string.premium_upsell_premium_header),
							style = Style.headlineEmphasis,
							color = colorResource(id = AppTheme.colors.accent),
							fontWeight = FontWeight(500),
							textAlign = TextAlign.Center,
							maxLines = 1
						)
					}
				}
				Spacer(modifier = Modifier.height(4.dp))
			}
			else -> {
				// Even indexes get surfaceAlt and odd ones get surface. Index 2 therefore matches
				// the header's surfaceAlt background, and index 3 differs from it.
				UpsellComparisonRow(
					text = pair.first,
					check = pair.second,
					background = if (index % 2 == 0)
						AppTheme.colors.surfaceAlt
					else
						AppTheme.colors.surface
				)
			}
		}
	}
}
