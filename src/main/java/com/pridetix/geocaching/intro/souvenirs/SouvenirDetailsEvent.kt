/*
 * Actions the activity passes to the presenter's setListener, which dispatches on their type.
 */
package com.pridetix.geocaching.intro.souvenirs

sealed class SouvenirDetailsEvent {
    class RefreshEvent : SouvenirDetailsEvent()
    class LoadEvent(val souvenirId: Int) : SouvenirDetailsEvent()
    class ImageEvent(val imagePath: String) : SouvenirDetailsEvent()
}
