/*
 * Everything the details screen can show: loading, a loaded souvenir, offline, or a generic error.
 */
package com.pridetix.geocaching.intro.souvenirs

import com.welviro.api.souvenirs.Souvenir

sealed class SouvenirDetailsState {
    class LoadedState(val souvenir: Souvenir) : SouvenirDetailsState()
    class ErrorState : SouvenirDetailsState()
    class LoadingState : SouvenirDetailsState()
    class OfflineState : SouvenirDetailsState()
}
