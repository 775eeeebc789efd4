/*
 * Marks a section collapsed, or expanded with flags for whether its header and footer show.
 */
package com.pridetix.geocaching.intro.geocachedetails

sealed class CacheSectionState {
    object CollapsedSection : CacheSectionState()
    class ExpandedSection(val showHeader: Boolean, val showFooter: Boolean) : CacheSectionState()
}
