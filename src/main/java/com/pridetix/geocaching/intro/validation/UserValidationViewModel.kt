/*
 * Extracts the username and code from a validation link and sends them, with the injected consumer
 * key, to GeocacheApi.validateUser. The API result becomes an ErrorState or ValidatedState in a
 * state flow that the UI observes through the read-only state property. Each call launches its own
 * coroutine, so if calls overlap, whichever result arrives last sets the state.
 */
package com.pridetix.geocaching.intro.validation

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pridetix.geocaching.intro.BuildConfig
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi
import com.pridetix.geocaching.intro.util.ApiResult
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class UserValidationViewModel @Inject constructor(
        val geocacheApi: GeocacheApi,
        @Named(BuildConfig.CONSUMER_KEY_NAME) val consumerKey: String) : ViewModel() {

    /**
     * The state starts as InProgressState, so the screen shows progress before any result arrives.
     */
    private val mutableState = MutableStateFlow<ValidationState>(InProgressState())

    val state: StateFlow<ValidationState> = mutableState

    fun validateUser(uri: Uri) {
        // The coroutine runs in viewModelScope, so it is cancelled if the view model is cleared
        // before the API call returns.
        viewModelScope.launch {
            // A missing parameter becomes an empty string and is still sent to the API rather than
            // being rejected here.
            val username = uri.getQueryParameter("username").orEmpty()
            val code = uri.getQueryParameter("code").orEmpty()
            val result = geocacheApi.validateUser(
                    consumerKey,
                    username,
                    code
            )

            // State changes only after the call returns. Until then it keeps its previous value,
            // which is InProgressState (the progress bar) on first use.
            mutableState.value = when (result) {
                is ApiResult.Failure -> ErrorState()
                is ApiResult.Success -> ValidatedState()
            }
        }
    }
}
