package com.pridetix.geocaching.intro.souvenirs

import kotlinx.coroutines.CoroutineScope

/**
 * The souvenir details screen as its presenter sees it: it renders each [SouvenirDetailsState],
 * opens a souvenir image full screen and supplies the scope the presenter's fetches run in.
 */
interface SouvenirsView {
    fun getScope(): CoroutineScope

    fun render(state: SouvenirDetailsState)

    fun openFullImage(imagePath: String)
}
