/*
 * Fills a lazy row with profile cards for each entry of an item list, in list order. The list's
 * click callback is passed to every card, and only the row's two ends get outer spacing.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class CarouselLazyRowContent(
  private val itemListItem: ProfileListItem.ItemListItem,
  private val onClick: (item: ProfileListItem) -> Unit
): (LazyListScope) -> Unit {


  override fun invoke(lazyRow: LazyListScope) = with(lazyRow){
    // Cards are keyed by campaignID, so Compose requires each ID to be unique within the list.
    // With three items, index 0 gets 16dp start padding and index 2 gets 16dp end padding. A
    // single item gets both.
    itemsIndexed(
      items = itemListItem.itemData,
      key = { _, item -> item.campaignID },
    ) { index, item ->
      ProfileCard(
        item = item,
        modifier = Modifier
          .size(height = CarouselItem.cardHeight, width = CarouselItem.cardWidth)
          .padding(
            start = if (index == 0) 16.dp else 0.dp,
            end = if (index == itemListItem.itemData.lastIndex) 16.dp else 0.dp
          ),
        onClick = onClick
      )
    }
  }

}
