package com.pridetix.geocaching.intro.debug

import android.util.Log
import com.pridetix.geocaching.intro.network.api.campaigns.CampaignsApi
import com.pridetix.geocaching.intro.util.Either
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class DebugCampaignsResponsePresenter(private val campaignsApi: CampaignsApi) : BasePresenter<DebugCampaignsView>(),
    CoroutineScope {
    private val scope = MainScope()

    /**
     * Every launch here joins the MainScope's job, so cancelling that scope stops pending
     * requests.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onFragmentDisplayed() {
        // Replaces the scope's main dispatcher so the network call runs on IO.
        launch(Dispatchers.IO) {
            when (val result = campaignsApi.getCampaignsFromServer()) {
                is Either.Right -> {
                    val response = result.value
                    // The view may be gone by the time the request ends; then nothing is shown.
                    attachedView?.showResponse(response.toString())
                }
                is Either.Left -> {
                    val response = result.value
                    attachedView?.showResponse(response.toString())
                    Log.e("DebugCampaignsResponse", response.toString())
                }
            }
        }
    }

    override fun attachView(view: DebugCampaignsView) {
        super.attachView(view)
        cancel()
    }

    companion object
}
