/*
 * Defines the events DescriptionPresenter2.setListener handles; Refresh is the only one.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages.description

sealed class DescriptionEvent {
    class Refresh: DescriptionEvent()
}
