/*
 * Each row is either a section header label resource or a single map type.
 */
package com.pridetix.geocaching.intro.map.type

sealed class MapTypeListItem {
    class SectionItem(val labelRes: Int) : MapTypeListItem()
    class MapTypeItem(val mapType: MapType) : MapTypeListItem()
}
