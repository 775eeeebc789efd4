/*
 * Renders a select field's chosen text and, when a rating is present, a row of bars that act as a
 * partial fill gauge. Each bar is a box in the primary colour. A success-coloured inner box fills
 * it from the start edge in proportion to how much of the rating falls on that bar. Nothing at all
 * is drawn when the text is empty, even if a rating is set.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.ui.compose.LocalColors
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.fns
import com.pridetix.geocaching.intro.ui.compose.resolveColor

class SelectFieldRatingContent(
    private val text: String,
    private val rating: Double?,
    private val count: Int,
    private val hasRating: Boolean,
    private val lastHighlighted: Boolean
) {

    @Composable
    fun renderContent() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (text.isNotEmpty()) {
                Text(
                    text = text,
                    style = Style.body.fns
                )

                // With a null rating only the text shows. Otherwise count bars follow, and a count
                // below 1 gives an empty range and no bars.
                rating?.let {
                    Spacer(modifier = Modifier.width(8.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.Bottom
                    ) {
                        for (i in 1..count) {
                            val width = 12.dp
                            val height = if (hasRating) {
                                // With hasRating the bars rise like steps: for count 5 the heights
                                // are 4, 7, 10, 13 and 16 dp, and lastHighlighted forces the last
                                // bar to 16 dp. Without hasRating every bar is a 12 dp square.
                                if (lastHighlighted && i == count) 16.dp else (3 * i + 1).dp
                            } else {
                                12.dp
                            }

                            val barColor = resolveColor(LocalColors.current.primary)
                            Box(
                                modifier = Modifier
                                    .size(width, height)
                                    .background(
                                        color = barColor,
                                        shape = RoundedCornerShape(2.dp)
                                    ),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // This is the share of the rating that falls on bar i. For rating
                                // 2.5 and count 4, bars 1 and 2 are full, bar 3 gets 0.5 and bar 4
                                // gets 0, so fillMaxWidth fills half of the third bar's 12 dp
                                // width.
                                val filledFraction = when {
                                    rating >= i -> 1f
                                    rating > i - 1 -> (rating - (i - 1)).toFloat()
                                    else -> 0f
                                }
                                // Empty bars get no inner box, so the "?" on a highlighted last
                                // bar appears only when the rating goes past count minus one.
                                if (filledFraction > 0f) {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxHeight()
                                            .fillMaxWidth(filledFraction)
                                            .background(
                                                color = resolveColor(LocalColors.current.success),
                                                shape = RoundedCornerShape(2.dp)
                                            ),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // Only draw the "?" on the final bar if lastHighlighted is true
                                        if (lastHighlighted && (i == count)) {
                                            Text(
                                                text = "?",
                                                style = Style.caption.copy(
                                                    color = resolveColor(LocalColors.current.onPrimary)
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
