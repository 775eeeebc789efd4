/*
 * Declares a closed set of interaction values. Because the class is sealed, a when over
 * FindsListInteraction can cover every case without an else branch. Cases without data are
 * objects, and the other cases are classes that hold a single value.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

sealed class FindsListInteraction {
    /**
     * OpenLink and the other plain classes here do not define equals, so two instances holding the
     * same value are not equal.
     */
    class OpenLink(val link: String) : FindsListInteraction()
    data object ToMainMap : FindsListInteraction()
    data object ToFindGeocache : FindsListInteraction()
    class PremiumUpsellShown(val source: String) : FindsListInteraction()
    class ToProfile(val referenceCode: String) : FindsListInteraction()
    class ToCache(val code: String) : FindsListInteraction()
    class ToCacheCode(val code: String) : FindsListInteraction()
    class SortFinds(val option: FindsSortOptions) : FindsListInteraction()
    class SortHides(val option: HidesSortOptions) : FindsListInteraction()
    class SortOtherHides(val option: OtherHidesSortOptions) : FindsListInteraction()
    class ShowError(val reason: String) : FindsListInteraction() {
        companion object
    }

    data object ToHelpCenter : FindsListInteraction()
    data object ToCoordinateCollector : FindsListInteraction()
    data object ToLocationPermissionDialog : FindsListInteraction()
    data object ToOfflineDialog : FindsListInteraction()
    data object ToHideCache : FindsListInteraction()
    data object ToNewCacheSelectionDialog : FindsListInteraction()
    data object ToEventTypeDialog : FindsListInteraction()
    /**
     * None is a plain object rather than a data object, so its toString gives the default
     * class-and-hash form instead of "None".
     */
    object None : FindsListInteraction()
}
