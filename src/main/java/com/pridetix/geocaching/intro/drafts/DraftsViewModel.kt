/*
 * Drives a drafts screen by mapping the repository's live draft stream into list rows: a count
 * header before the drafts, or a single empty row. When the local list is empty and shouldFetch is
 * still set, it first syncs drafts from the server. Dialog choices go out through actions, one-off
 * navigation and result signals through eventState, and sync progress through loadState. Posting a
 * draft stores a pending log, removes the draft, then processes the log on the main thread and
 * emits an achievement event. Posting and deleting both clear shouldFetch, so the emptied list
 * they cause does not start a new sync.
 */
package com.pridetix.geocaching.intro.drafts

import app.analytics.yesNo
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welviro.commons.log.GeocacheLogType
import com.pridetix.geocaching.intro.database.drafts.hasImages
import com.pridetix.geocaching.intro.drafts.repos.DraftRepository
import com.pridetix.geocaching.intro.drafts.repos.deleteDraftFromDBAndServerByGuid
import com.pridetix.geocaching.intro.drafts.repos.deleteDraftFromDrafts
import com.pridetix.geocaching.intro.drafts.repos.draftsHotFlow
import com.pridetix.geocaching.intro.drafts.repos.insertPendingLog
import com.pridetix.geocaching.intro.drafts.repos.processAnyExistingDraftImagesForPost
import com.pridetix.geocaching.intro.drafts.repos.processLog
import com.pridetix.geocaching.intro.drafts.repos.syncDraftsFromServer
import com.pridetix.geocaching.intro.loggeocache.DraftMode
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.isNetworkAvailable
import com.pridetix.geocaching.intro.util.networkToListItem
import app.database.GeocacheDatabaseHelper
import app.database.OnboardingFlagsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.prefs.UserPrefs
import app.state.ItemsStateHolder

class DraftsViewModel(
    val user: CurrentUser,
    private val databaseHelper: GeocacheDatabaseHelper,
    private val onboardingFlags: OnboardingFlagsStore,
    private val draftRepository: DraftRepository,
    private val suggestedCachesFlow: ItemsStateHolder,
    private val userSharedPrefs: UserPrefs,
) : ViewModel() {

    /**
     * Only getDrafts and setDrafts touch this list; nothing else in the class reads it.
     */
    private var _drafts: List<DraftListItem> = emptyList()
    fun getDrafts(): List<DraftListItem> {
        return _drafts
    }

    fun setDrafts(list: List<DraftListItem>) {
        _drafts = list
    }

    // Whether an empty local draft list should trigger a sync from the server
    private var shouldFetch = true

    /**
     * Starts as refreshing. It becomes idle once the database stream yields any draft, or
     * fetchDrafts sets it from the sync result.
     */
    private val _loadState =
        MutableStateFlow<DraftSyncState>(DraftSyncState.RefreshingState)
    val loadState: StateFlow<DraftSyncState> = _loadState
    private val actionState = MutableStateFlow<DraftDialog>(DraftDialog.Hidden)
    private val _eventState = MutableStateFlow<DraftEvent>(DraftEvent.Idle)
    val eventState: StateFlow<DraftEvent>
        get() = _eventState
    val actions: StateFlow<DraftDialog> = actionState


    /**
     * Publishes the Info event; only resetEvent returns the state to Idle.
     */
    fun
        showNoEvent() {
        _eventState.value = DraftEvent.Info
    }

    /**
     * dialogFor decides whether a dialog must come first. When force is true, or no dialog is
     * needed, the draft is posted in the background. Otherwise the dialog is published through
     * actions and nothing is posted.
     */
    fun postLog(draft: DraftListItem.DraftItem, force: Boolean = false) {
        val action = dialogFor(draft, user)
        if (force || action is DraftDialog.Hidden) {
            clearAction()
            viewModelScope.launch(Dispatchers.IO) {
                val entity = draft.draftAndGeocache.draftEntity
                val geocache = draft.draftAndGeocache.geocache

                val hasImages = entity.hasImages()
                // The image-processing result decides whether the pending log is stored for
                // posting with images; a draft without images skips processing and uses false.
                val postWithImages = if (hasImages) {
                    draftRepository.processAnyExistingDraftImagesForPost(entity)
                } else false
                draftRepository.insertPendingLog(entity, postWithImages, databaseHelper)

                // Prevent this from fetching drafts again
                shouldFetch = false

                // Runs only after insertPendingLog returns, so if storing the pending log throws,
                // this line is never reached and the draft stays.
                draftRepository.deleteDraftFromDrafts(entity.guid)
                val metadata =
                    GeocacheLogTypeMetadata.fromLogType(entity.draft.logType)

                withContext(Dispatchers.Main) {
                    // The last argument is yes/no for whether the suggested caches contain this
                    // cache's code; a null list counts as empty.
                    draftRepository.processLog(
                        geocache,
                        metadata,
                        entity.draft.useFavoritePoint,
                        user,
                        userSharedPrefs,
                        databaseHelper,
                        (suggestedCachesFlow.items.value ?: emptyList()).contains(geocache.code).yesNo(),
                    )
                    // The find count is read from the user at this moment, after processLog has
                    // run.
                    val event =
                        DraftEvent.ShowAchievement(geocache, entity, metadata, user.findCount)
                    _eventState.value = event
                }
            }
        } else {
            actionState.value = action
        }
    }


    fun resetEvent() {
        _eventState.value = DraftEvent.Idle
    }


    fun saveDraftMode(value: DraftMode) {
        userSharedPrefs.draftMode = value
    }

    fun requestDelete(draft: DraftListItem.DraftItem) {
        actionState.value = DraftDialog.DraftOptions(draft)
    }

    fun navigateToGeocache(geocache: LegacyGeocache) {
        val event = DraftEvent.ViewGeocache(geocache)
        _eventState.value = event
    }

    fun requestEdit(draft: DraftListItem.DraftItem) {
        actionState.value = DraftDialog.ConfirmDelete(draft)
    }

    /**
     * shouldFetch is cleared first, so the empty list that follows the deletion will not trigger a
     * server sync.
     */
    fun deleteDraft(draftGuid: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Prevent this from fetching drafts again
            shouldFetch = false
            clearAction()
            draftRepository.deleteDraftFromDBAndServerByGuid(draftGuid)
        }
    }

    fun clearAction() {
        actionState.value = DraftDialog.Hidden
    }

    /**
     * A sync runs inside map, so an empty emission waits until fetchDrafts finishes. For example,
     * three drafts give CountHeader(3) followed by the three drafts, while zero drafts give just
     * EmptyItem.
     */
    fun draftListItemsFlow(context: Context): Flow<List<DraftListItem>> =
        draftRepository.draftsHotFlow(databaseHelper).map { draftsList ->
            val drafts = draftsList.map { DraftListItem.DraftItem(it) }
            if (drafts.isEmpty() && shouldFetch) {
                fetchDrafts(context)
            }
            drafts.toMutableList<DraftListItem>().apply {
                if (isNotEmpty()) {
                    // Ensure we have the latest loadState in case we have data from db
                    _loadState.value = DraftSyncState.IdleState
                    add(0, DraftListItem.CountHeader(draftsList.size))
                } else {
                    add(DraftListItem.EmptyItem)
                }
            }
        }

    fun openDraft(draft: DraftListItem.DraftItem) {
        val event = DraftEvent.EditDraft(draft)
        _eventState.value = event
    }


    suspend fun fetchDrafts(context: Context) {
        _loadState.value = DraftSyncState.RefreshingState
        // The callback converts the synced geocaches to list items and saves them to the database.
        when (val result = draftRepository.syncDraftsFromServer { geocaches ->
            databaseHelper.saveGeocacheList(geocaches.map { it.networkToListItem() })
        }) {
            is ApiResult.Success -> {
                // A successful sync with no drafts gives EmptyState; any other success gives
                // IdleState.
                _loadState.value =
                    if (result.value.isEmpty()) DraftSyncState.EmptyState
                    else DraftSyncState.IdleState
            }

            is ApiResult.Failure -> {
                // Network availability is checked at the moment of failure. An error is shown only
                // when the network is up; otherwise the offline state is used.
                _loadState.value = if (context.isNetworkAvailable()) {
                    DraftSyncState.ErrorState(result.error)
                } else DraftSyncState.OfflineState
            }
        }
    }

    companion object
}
