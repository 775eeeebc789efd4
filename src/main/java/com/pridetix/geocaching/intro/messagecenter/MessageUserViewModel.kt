/*
 * Looks up a geocache by code and points the proximity monitor at its location. The work runs in
 * viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package com.pridetix.geocaching.intro.messagecenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pridetix.geocaching.intro.geocache.GeocacheRepo
import com.pridetix.geocaching.intro.location.ProximityMonitor
import com.pridetix.geocaching.intro.types.GeocacheStub
import kotlinx.coroutines.launch
import app.state.CacheDownloader

class MessageUserViewModel(
    val proximityMonitor: ProximityMonitor,
    private val geocacheRepo: GeocacheRepo) : ViewModel() {

    fun setCacheCode(cacheCode:String?) {
        viewModelScope.launch {
            // A null code, or a code with no stored cache, leaves the monitor unchanged.
            val code = cacheCode ?: return@launch
            val legacyCache = geocacheRepo.legacyCacheFromLiteData(code)
            legacyCache?.let {
                // The second argument is true only when this code matches CacheDownloader.refCode.
                proximityMonitor.setTarget(it.latLng, CacheDownloader.refCode == code, GeocacheStub(it))
            }
        }
    }
}
