/*
 * Decides whether the user must see the terms of use by comparing the latest etag from the website
 * with the etag stored for the user, and can also record the user's acceptance. Network calls run
 * on IO coroutines in a MainScope context, and LiveData writes switch back to Main. Results other
 * than Success fall through the when blocks and do nothing.
 */
package com.pridetix.geocaching.intro.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.geo.client.GeoResult
import app.privacy.PrivacyPolicyApi
import com.welviro.ktor.privacypolicy.getLatestEtagFromWebsite
import com.welviro.ktor.privacypolicy.getUserLatestEtag
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.util.toUTCString
import com.pridetix.geocaching.intro.worker.TOUWorker
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivityPresenter : CoroutineScope, PrivacyPolicyApi {

    private val scope = MainScope()

    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     * Saves the current UTC time with the website etag through TOUWorker. If the fetch fails,
     * nothing is saved.
     */
    fun setUserTOU() {
        launch(Dispatchers.IO) {
            when (val result = getLatestEtagFromWebsite()) {
                is GeoResult.Success -> {
                    TOUWorker.setUserTOUSetting(
                        GeoApplication.instance,
                        Date().toUTCString(),
                        result.value
                    )
                }
            }
        }
    }

    /**
     * Gets a value only when the terms screen should open. No value is posted when the etags match
     * or when either fetch fails.
     */
    private val _navWatcher = MutableLiveData<MainActivityDesitnation>()
    val navWatcher: LiveData<MainActivityDesitnation> get() = _navWatcher

    fun getTouState(fromDebug: Boolean) {
        launch(Dispatchers.IO) {
            when (val etagResult = getLatestEtagFromWebsite()) {
                is GeoResult.Success -> {
                    when (val userTOUResult = getUserLatestEtag()) {
                        is GeoResult.Success -> {
                            // Debug calls open the terms screen whenever both fetches succeed.
                            // Otherwise it opens only on a mismatch: website etag "b" against user
                            // etag "a" navigates, and "a" against "a" does not.
                            if (fromDebug) {
                                // Setting MutableLiveData.value is allowed only on the main
                                // thread, so the coroutine leaves IO before posting.
                                withContext(Dispatchers.Main) {
                                    _navWatcher.value =
                                        MainActivityDesitnation.TermsOfUseDestination(etagResult.value)
                                }
                            } else if (etagResult.value != userTOUResult.value.etag) {
                                withContext(Dispatchers.Main) {
                                    _navWatcher.value =
                                        MainActivityDesitnation.TermsOfUseDestination(etagResult.value)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object

}
