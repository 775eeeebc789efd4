/*
 * List events: reset sort, choose a sort option, or change page position.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

sealed class SouvenirsListAction {
    object ResetSort : SouvenirsListAction()
    class SortOptionSelected(val option : SouvenirSortOptions) : SouvenirsListAction()
    class PageChanged(val position : Int) : SouvenirsListAction()
}
