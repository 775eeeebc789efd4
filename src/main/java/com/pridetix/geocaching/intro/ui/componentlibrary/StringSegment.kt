/*
 * Pairs text with an optional link address; a null linkUrl marks a segment without a link.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

data class StringSegment(val text: String, val linkUrl: String?)
