/*
 * Backs a souvenir list screen. A sort-option stream that replays its latest value drives a Pager,
 * whose flow is cached in the view model scope, so each new sort emission rebuilds paging against
 * a fresh source from the repository. The latest source is kept so refresh can invalidate it. An
 * optional upcoming-souvenir fetch splits its results into available and pending state flows.
 * doInitialRequest must run first, because the paged list emits nothing until the first sort
 * option arrives.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import kotlinx.coroutines.Dispatchers
import app.prefs.ExperimentalFeaturePrefs
import com.pridetix.geocaching.intro.database.profile.souvenirs.Souvenir2
import com.pridetix.geocaching.intro.network.souvenirs.UpcomingSouvenirData
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SouvenirsViewModel(
    private val souvenirsRepo: SouvenirsRepo,
    private val experimentalSharedPrefs: ExperimentalFeaturePrefs
) : ViewModel() {
    /**
     * Set by the Pager factory each time it creates a source; invalidating it makes the Pager call
     * the factory again.
     */
    private var pagingSource: PagingSource<Int, Souvenir2>? = null
    /**
     * replay = 1 lets a collector that subscribes after an emission still get the latest sort
     * option and start paging.
     */
    private val sortOptionsFlow = MutableSharedFlow<SouvenirSortOptions>(replay = 1)
    /**
     * Read once at construction, so it does not follow later count changes the way headerElements
     * does.
     */
    val totalCount: Int = souvenirsRepo.user.souvenirCount
    private val uiState = MutableStateFlow<SouvenirsDialogAction>(SouvenirsDialogAction.CancelAction)

    private val tabState = MutableStateFlow(SouvenirTab.ACTIVE)
    val tabFlow: StateFlow<SouvenirTab> = tabState

    private val availableSouvenirsState = MutableStateFlow<List<UpcomingSouvenirData>>(value = emptyList())
    private val pendingSouvenirsState = MutableStateFlow<List<UpcomingSouvenirData>>(value = emptyList())
    val availableSouvenirsFlow: StateFlow<List<UpcomingSouvenirData>> = availableSouvenirsState
    val pendingSouvenirsFlow: StateFlow<List<UpcomingSouvenirData>> = pendingSouvenirsState


    private val filterVisibleState = MutableStateFlow(true)
    val filterVisibleFlow: StateFlow<Boolean> = filterVisibleState

    /**
     * flatMapLatest cancels the previous Pager flow on each new sort option; the emitted value is
     * not passed on, and the source comes from souvenirsRepo.createPagingSource().
     */
    val pagedSouvenirs = sortOptionsFlow.flatMapLatest {
        startFlowForSouvenirList()
    }.cachedIn(viewModelScope)

    //combines two flows, each changes the header
    val headerElements = combine(
        souvenirsRepo.sortOptionsFlow,
        souvenirsRepo.souvenirCount
    ) { sort, count ->
        SouvenirsHeaderOptions(souvenirTotal = count, successSort = sort)
    }

    /**
     * Loads pages of 500 items starting at key 0, and prefetches when within 400 items of the end.
     */
    private fun startFlowForSouvenirList() = Pager(
        PagingConfig(
            pageSize = 500,
            prefetchDistance = 400,
            initialLoadSize = 500
        ),
        0
    ) {
        souvenirsRepo.createPagingSource().apply { pagingSource = this }
    }.flow.onEach {
        // Each paging emission moves the dialog state to ConfirmAction, replacing the
        // DismissAction that refresh sets.
        uiState.value = SouvenirsDialogAction.ConfirmAction
    }

    private suspend fun fetchUpcomingSouvenirs() {
        // On failure both lists keep their previous values, and only a debug log is written.
        when (val result = souvenirsRepo.getUpcomingSouvenirs()) {
            is ApiResult.Success -> {
                // Items with isAvailable true go to available and the rest go to pending, each
                // keeping its original order.
                val (available, pending) = result.value.partition { it.isAvailable }
                availableSouvenirsState.value = available
                pendingSouvenirsState.value = pending
            }
            is ApiResult.Failure -> Log.d("SouvenirsVM", "Failed to fetch upcoming souvenirs: ${result.error}")
        }
    }

    suspend fun doInitialRequest() {
        // Comes before the early return, so the list still loads when the experimental flag is
        // off.
        sortOptionsFlow.emit(souvenirsRepo.sortOptionsFlow.value) //do the initial emission of sort options

        if(isExperimentalEnabled().not()) return
        fetchUpcomingSouvenirs()
    }

    fun isExperimentalEnabled(): Boolean {
        return experimentalSharedPrefs.isShowUpcomingSouvenirs
    }

    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            uiState.value = SouvenirsDialogAction.DismissAction
            pagingSource?.invalidate()
            if(isExperimentalEnabled()) {
                fetchUpcomingSouvenirs()
            }
        }
    }

    fun selectTab(tab: SouvenirTab) {
        tabState.value = tab
    }

    fun toggleFilterVisible() {
        filterVisibleState.value = !filterVisibleState.value
    }

    suspend fun updateSortOptions(sortOptions: SouvenirSortOptions) {
        souvenirsRepo.setSortOptions(sortOptions)
        // Persists the option before emitting it, and the emission restarts paging.
        sortOptionsFlow.emit(sortOptions)
    }

    companion object {
        const val SPAN_COUNT = 8
    }
}
