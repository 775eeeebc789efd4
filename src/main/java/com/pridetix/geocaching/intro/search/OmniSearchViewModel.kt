/*
 * Runs a search screen. The query text, selected category and map center feed a Pager whose source
 * comes from the repository, and a version counter rebuilds that Pager on each submitted search.
 * Two in-memory histories, one for saved view mode and one for normal mode, supply suggestions and
 * are written back to preferences after each search. A UI state flow moves between Idle,
 * Suggestions and Results; refreshState, search and the first page load set it. Set the saved mode
 * and map center before submitting, because the pager reads both when it builds a source.
 */
package com.pridetix.geocaching.intro.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource

import app.state.CacheDownloader
import app.prefs.FilterPreferences
import app.prefs.UserMapPrefs
import app.prefs.UserPrefs

import kotlinx.coroutines.launch

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.location.LocationFlow
import com.pridetix.geocaching.intro.ui.componentlibrary.LabeledValue

import java.util.LinkedList

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class OmniSearchViewModel(
    private val searchRepository: SearchRepository,
    val locationFlow: LocationFlow,
    private val userMapPrefs: UserMapPrefs,
    private val filterPrefs: FilterPreferences,
    private val userSharedPrefs: UserPrefs
) : ViewModel() {
    // paging
    private var pagingSource: PagingSource<Int, SearchResult>? = null

    var inSavedViewMode = false
        private set

    val clipboardText = MutableStateFlow<String?>(null)

    /**
     * Restored from one comma-joined preference string, with blank pieces dropped.
     */
    private val searchHistory = LinkedList(filterPrefs.recentSearches.split(",").filter { it.isNotBlank() })

    private val savedSearchHistory = LinkedList(userSharedPrefs.recentSearchQueryLocation.filter { it.isNotBlank() })

    val categories = OmniSearchCategory.entries.map {
        LabeledValue(it.label, it)
    }

    var mapCoordinates: LatLng? = CacheDownloader.selectedLatLng
        private set

    val queryText = MutableStateFlow("")

    /**
     * Empty query shows the whole current history. Otherwise matching is a case-insensitive
     * substring test, so query "ca" keeps "Cache Hunt". The history is read only when the query
     * emits, so a search alone does not re-emit this list.
     */
    val suggestions: Flow<List<String>> = queryText.map { query ->
        if (query.isEmpty()) {
            currentHistory()
        } else {
            currentHistory().filter { recent ->
                recent.lowercase().contains(query.lowercase())
            }
        }
    }

    /**
     * An empty query always passes the clipboard value through, which may be null. Query "GC" with
     * clipboard "gc12ab" also passes it.
     */
    val clipboardSuggestions = combine(
        queryText, clipboardText
    ) { query, clipboard ->
        // Only suggest the clipboard text when it contains the current query
        if (query.isNotEmpty() && (clipboard == null || !clipboard.lowercase().contains(query.lowercase()))) {
            return@combine null
        } else {
            return@combine clipboardText.value
        }
    }

    /**
     * Each increment makes flatMapLatest drop the previous Pager flow and start a new one. Only
     * search() increments it.
     */
    private val searchVersionFlow = MutableStateFlow(0)

    private val searchCategoryFlow = MutableStateFlow(OmniSearchCategory.ALL)
    val selectedCategory: StateFlow<OmniSearchCategory> = searchCategoryFlow

    /**
     * Five items per page after an initial load of 20, with keys starting at 0. Fixed fallback
     * coordinates are used while no map center is set.
     */
    val pagingData: Flow<PagingData<SearchResult>> = searchVersionFlow.map { it }.flatMapLatest {
        Pager(
            PagingConfig(pageSize = 5, prefetchDistance = 10, initialLoadSize = 20),
            initialKey = 0
        ) {
            val source = searchRepository.getOmniSearchFlow(
                newSearch = queryText.value.trim(),
                searchCategory = selectedCategory.value.value,
                latitude = mapCoordinates?.latitude ?: 47.68,
                longitude = mapCoordinates?.longitude ?: -122.341,
                onLoadFirstPage = {
                    if (inSavedViewMode) {
                        // In saved mode the first page moves to Results only from a state other
                        // than Idle or Suggestions, so a visible suggestion list stays up.
                        if (mutableSearchUiFlow.value == PaymentPendingBinding.Idle ||
                            mutableSearchUiFlow.value == PaymentPendingBinding.Suggestions) {
                            // Keep the current state when idle or already showing results
                        } else {
                            mutableSearchUiFlow.value = PaymentPendingBinding.Results
                        }
                    } else {
                        mutableSearchUiFlow.value = PaymentPendingBinding.Results
                    }
                }
            )
            pagingSource = source
            source
        }.flow
    }

    /**
     * Declared after pagingData. The pager lambda reads it only once the flow is collected,
     * which is after construction.
     */
    private val mutableSearchUiFlow = MutableStateFlow<PaymentPendingBinding>(PaymentPendingBinding.Idle)
    val uiStateFlow: StateFlow<PaymentPendingBinding> = mutableSearchUiFlow

    /**
     * Returns the live list, not a copy, so search() reorders the history in place.
     */
    private fun currentHistory(): LinkedList<String> {
        if (inSavedViewMode) {
            return savedSearchHistory
        }
        return searchHistory
    }

    fun selectCategory(newCategory: OmniSearchCategory, shouldSubmit: Boolean = true) {
        searchCategoryFlow.value = newCategory
        if (shouldSubmit) {
            submitQuery()
        }
    }

    fun onCameraMoved(cameraPosition: CameraPosition) {
        userMapPrefs.cameraPosition = cameraPosition
    }

    /**
     * In normal mode the state stays unchanged when there is neither history nor clipboard text.
     */
    fun refreshState() {
        if (inSavedViewMode) {
            val query = queryText.value
            if (query.isNotEmpty() || currentHistory().isNotEmpty()) {
                mutableSearchUiFlow.value = PaymentPendingBinding.Suggestions
            } else {
                mutableSearchUiFlow.value = PaymentPendingBinding.Results
            }
        } else {
            if (currentHistory().isNotEmpty() || clipboardText.value != null) {
                mutableSearchUiFlow.value = PaymentPendingBinding.Suggestions
            }
        }
    }

    /**
     * Blank queries do nothing. A category change with an empty query is only picked up by the
     * next search.
     */
    fun submitQuery() {
        if (!queryText.value.isBlank()) {
            search()
        }
    }

    fun showEmpty() {
        mutableSearchUiFlow.value = PaymentPendingBinding.Results
    }

    fun setMapCenter(value: LatLng?) {
        mapCoordinates = value
    }

    fun setSavedMode(value: Boolean) {
        inSavedViewMode = value
    }

    /**
     * Only normal mode stores the first five entries: a six-entry history persists five. Saved
     * mode hands just the current query to user preferences.
     */
    private fun saveHistory() {
        var safeHistory: List<String> = currentHistory()
        if (currentHistory().size > 5) {
            safeHistory = currentHistory().subList(0, 5)
        }
        if (inSavedViewMode) {
            userSharedPrefs.addLocationSearchQuery(queryText.value)
        } else {
            filterPrefs.setRecentSearches(
                safeHistory.joinToString(",")
            )
        }
    }

    /**
     * The query is trimmed, so history and the repository both see "cache" for " cache ".
     */
    private fun search() {
        mutableSearchUiFlow.value = PaymentPendingBinding.Results
        val query = queryText.value.trim()
        // Move the query to the top of the history
        currentHistory().remove(query)
        currentHistory().add(0, query)
        // The history is saved before the version bump that starts the new paging load.
        viewModelScope.launch {
            saveHistory()
            searchVersionFlow.value += 1
        }
    }
}
