/*
 * Fetches all campaigns from the server off the main thread and hands the result's string form to
 * the attached view, whether the call succeeded or failed. Failures are also written to the log.
 * Work runs in a MainScope whose job this class exposes as its own context, so detaching the view
 * cancels any pending request.
 */
package com.pridetix.geocaching.intro.debug

import android.util.Log
import com.pridetix.geocaching.intro.network.api.campaigns.CampaignsApi
import com.pridetix.geocaching.intro.util.ApiResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DebugCampaignsResponsePresenter(private val campaignsApi: CampaignsApi) : DebugCampaignsBasePresenter(),
    CoroutineScope {
    private val scope = MainScope()

    /**
     * Delegating to the MainScope means every launch here shares that scope's job, so a single
     * cancel stops them all.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onFragmentDisplayed() {
        launch(Dispatchers.IO) {
            val result = campaignsApi.getCampaignsFromServer()
            // The view is touched on the main thread only.
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiResult.Success -> {
                        val response = result.value
                        // The safe call skips display when no view is attached.
                        view?.showGetAllCampaignsResponse(response.toString())
                    }
                    is ApiResult.Failure -> {
                        val response = result.error
                        view?.showGetAllCampaignsResponse(response.toString())
                        Log.e("DebugCampaignsResponse", response.toString())
                    }
                }
            }
        }
    }

    override fun detachView(view: DebugCampaignsResponseView) {
        super.detachView(view)
        // Cancelling after the detach stops an in-flight request before it reaches the view.
        cancel()
    }

    companion object
}
