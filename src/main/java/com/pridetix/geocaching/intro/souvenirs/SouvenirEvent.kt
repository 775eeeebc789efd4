/*
 * A closed set of souvenir events, so a when over SouvenirEvent can be exhaustive without an else
 * branch.
 */
package com.pridetix.geocaching.intro.souvenirs

sealed class SouvenirEvent {
    class Refresh : SouvenirEvent()

    class LoadSouvenir(val souvenirId: Int) : SouvenirEvent() {
    }


    class ViewImage(val imagePath: String) : SouvenirEvent()
}
