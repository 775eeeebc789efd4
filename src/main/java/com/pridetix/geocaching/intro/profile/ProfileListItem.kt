/*
 * Defines the row kinds a profile list can hold: the divider and spacer objects carry no data,
 * while the classes hold integers, header content, image URLs or carousel items.
 */
package com.pridetix.geocaching.intro.profile

interface ProfileListItem {

    object DividerItem : ProfileListItem

    class HeaderItem(val headerContent: ProfileHeaderContent) : ProfileListItem

    class CountItem(val value: Int) : ProfileListItem

    object SpacerItem : ProfileListItem

    class RatingItem(val value: Int) : ProfileListItem

    class LevelItem(val value: Int) : ProfileListItem

    class PairItem(val first: Int, val second: Int) : ProfileListItem

    class BadgeItem(val value: Int) : ProfileListItem

    /**
     * The count is stored apart from images, so nothing here ties it to the list size.
     */
    class ImagesItem(val count: Int, val images: List<String>) : ProfileListItem

    class IndexItem(val value: Int) : ProfileListItem

    class ItemListItem(val itemData: List<CarouselItem>) : ProfileListItem
}
