package com.pridetix.geocaching.intro.souvenirs

/**
 * Represents which photo of a souvenir is currently selected.
 */
sealed class SouvenirPhotoSelection {
    /**
     * Nothing is selected yet
     */
    class None : SouvenirPhotoSelection()

    /**
     * The photo at the index is selected
     */
    class Index(val index: Int) : SouvenirPhotoSelection()

    /**
     * The photo with the provided path is selected
     */
    class Path2(val imagePath: String) : SouvenirPhotoSelection()
}
