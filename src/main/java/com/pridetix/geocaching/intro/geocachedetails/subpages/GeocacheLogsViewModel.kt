/*
 * Runs the geocache logs screen by launching each request in viewModelScope and calling LogMappers
 * with this view model as the GeocacheLogsComponent. Every outcome is published as a UserLogAction
 * on one StateFlow, which starts as DismissAction. Log lists are paged through the mutable page
 * counter. Image links are fetched in one call and become a share action.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages

import android.view.View
import androidx.lifecycle.viewModelScope
import com.welviro.ktor.ApiResult
import com.pridetix.geocaching.intro.base.BaseViewModel
import com.pridetix.geocaching.intro.storage.OnboardingPrefs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GeocacheLogsViewModel(val onboardingFlags: OnboardingPrefs) : BaseViewModel(), GeocacheLogsComponent {
    private val state = MutableStateFlow<UserLogAction>(UserLogAction.DismissAction)
    fun getStateFlow(): StateFlow<UserLogAction> = state

    fun fetchImageLinks(view: View, text: String, referenceCode: String) {
        viewModelScope.launch {
            // Null skip and take are passed, so no paging values are sent for images.
            val fetchResult = LogMappers.fetchLogImages(this@GeocacheLogsViewModel, referenceCode, null, null)
            when (fetchResult) {
                is ApiResult.Success -> {
                    val images = LogMappers.toImages(fetchResult.value)
                    state.value = UserLogAction.ShareAction(view, text, images)
                }
                else -> {
                    // On failure the view is made clickable again before RetryAction is posted; on
                    // success this code leaves it unchanged.
                    view.isClickable = true
                    state.value = UserLogAction.RetryAction
                }
            }
        }
    }

    /**
     * Index of the next page to request; page 2, for example, asks for skip 40, take 20.
     */
    var page = 0

    fun getFriendLogs(refCode: String) {
        viewModelScope.launch {
            // Logs are fetched in pages of 20
            when (val result = LogMappers.fetchLogs(this@GeocacheLogsViewModel, refCode, page * 20, 20)) {
                is ApiResult.Success -> {
                    val logData = result.value

                    // Only an empty first page gives ClearAction; an empty later page gives
                    // ShowItems with an empty list.
                    val action = if (logData.data.isEmpty() && page == 0) UserLogAction.ClearAction else {
                        val logs = logData.data.map{ LogMappers.toListItem(it) }
                        UserLogAction.ShowItems(logs)
                    }

                    state.value = action
                    // Advances only after a success, so a failed fetch followed by a retry asks
                    // for the same page again.
                    page += 1
                }
                else -> {
                    state.value = UserLogAction.RefreshAction
                }
            }
        }
    }
}
