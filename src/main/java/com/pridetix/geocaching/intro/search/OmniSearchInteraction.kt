package com.pridetix.geocaching.intro.search

/**
 * User actions on the omni search screen, handled by [OmniSearchFragment].
 */
sealed class OmniSearchInteraction {
    object BackPressed : OmniSearchInteraction()

    /** Clears the results. */
    object Clear : OmniSearchInteraction()

    class CategorySelected(val category: OmniSearchCategory) : OmniSearchInteraction()

    /** A recent search was chosen; it becomes the query. */
    class QueryChanged(val query: String) : OmniSearchInteraction()

    class MapItemSelected(val item: GeocacheResult) : OmniSearchInteraction()

    class GeotourSelected(val geotour: GeotourResult) : OmniSearchInteraction()

    class LocationSelected(val location: LocationResult) : OmniSearchInteraction()

    class TrackableSelected(val trackable: TrackableResult) : OmniSearchInteraction()

    class UserSelected(val user: UserResult) : OmniSearchInteraction()
}
