/*
 * Draws one campaign carousel card for a lazy list position, with the carousel's fixed card size,
 * and passes clicks to the shared handler.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ItemsIndexedContent(
  private val items: List<CarouselItem>,
  private val card: ProfileItem.CampaignCarousel,
  private val onClick: (CarouselItem) -> Unit,
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int
  ) {
    val item = items[index]
    // Padding comes after size, so it insets the card within its fixed size. The first card gets a
    // 16dp start inset and the last gets a 16dp end inset, judged by card.itemData, not items.
    // With three entries, index 0 gets the start inset, index 2 the end inset, and index 1
    // neither.
    Card(
      item = item,
      modifier = Modifier
        .size(
          width = CarouselItem.cardWidth,
          height = CarouselItem.cardHeight
        )
        .padding(
          start = if (index == 0) 16.dp else 0.dp,
          end = if (index == card.itemData.lastIndex) 16.dp else 0.dp
        ),
      onClick = onClick
    )
  }
}
