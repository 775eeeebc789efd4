/*
 * Loads one souvenir and publishes each step as a state on a BehaviorSubject that the attached
 * view renders. A LoadEvent stores the id and starts a fetch, and a RefreshEvent fetches the
 * stored id again. Each fetch emits LoadingState, cancels the previous job, and then emits a
 * loaded, offline or error state. The subject replays its latest state, so a view that attaches
 * later draws the current state at once. Attaching a view also clears the new-souvenir flag in
 * prefs.
 */
package com.pridetix.geocaching.intro.souvenirs

import com.pridetix.geocaching.intro.profile.souvenirs.toSouvenir
import com.pridetix.geocaching.intro.profile.souvenirs.SouvenirsRepo
import com.pridetix.geocaching.intro.util.NetworkMonitor
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import app.souvenirs.SouvenirPrefs
import app.souvenirs.hasNew

class SouvenirDetailsPresenter(
        souvenirRepo: SouvenirsRepo,
        networkMonitor: NetworkMonitor,
        souvenirSharedPrefs: SouvenirPrefs
) : SouvenirsPresenter() {

    companion object {}

    private val repo = souvenirRepo
    private val networkMonitor = networkMonitor
    private val sharedPrefs = souvenirSharedPrefs

    private val disposables = rx.subscriptions.CompositeSubscription()
    /**
     * Starting in LoadingState lets the first subscriber show progress before any fetch has run.
     */
    val stateSubject = BehaviorSubject.create<SouvenirDetailsState>(SouvenirDetailsState.LoadingState())

    /**
     * This stays -1 until the first LoadEvent, so a refresh before then fetches with -1.
     */
    private var souvenirId = -1

    private var fetchJob: Job? = null

    override fun setListener(event: SouvenirDetailsEvent) {
        when (event) {
            is SouvenirDetailsEvent.LoadEvent -> loadSouvenir(event.souvenirId)
            is SouvenirDetailsEvent.RefreshEvent -> onRefreshSouvenirData(souvenirId)
            is SouvenirDetailsEvent.ImageEvent -> showFullImage(event.imagePath)
        }
    }

    /**
     * For example, LoadEvent(7) stores 7 and lands here. A failed response while disconnected then
     * ends in OfflineState, and a failed response while connected ends in ErrorState.
     */
    fun onRefreshSouvenirData(souvenirId: Int) {
        stateSubject.onNext(SouvenirDetailsState.LoadingState())
        disposables.clear()
        // Cancelling the earlier job stops an older, slower response from overwriting the newer
        // state.
        fetchJob?.cancel()
        // With no view attached there is no scope, fetchJob becomes null, and LoadingState stays
        // the latest state.
        fetchJob = view?.getScope()?.launch {
            val souvenirResponse = repo.fetchSouvenirPage(souvenirId)
            if (souvenirResponse is ApiResult.Success) {
                val souvenir = souvenirResponse.value.toSouvenir()
                stateSubject.onNext(SouvenirDetailsState.LoadedState(souvenir))
            } else if (!networkMonitor.isConnected) {
                stateSubject.onNext(SouvenirDetailsState.OfflineState())
            } else {
                stateSubject.onNext(SouvenirDetailsState.ErrorState())
            }
        }
    }

    fun loadSouvenir(souvenirId: Int) {
        this.souvenirId = souvenirId
        onRefreshSouvenirData(souvenirId)
    }

    fun showFullImage(imagePath: String) {
        view?.openFullImage(imagePath)
    }

    override fun attachView(view: SouvenirsView) {
        super.attachView(view)

        // Opening the details view clears the new-souvenirs flag.
        sharedPrefs.hasNew = false
    }

    override fun detachView(view: SouvenirsView) {
        super.detachView(view)

        disposables.clear()
    }

    override fun onViewAttached(view: SouvenirsView) {
        super.onViewAttached(view)
        // States are observed on the main thread, so render can touch views safely.
        addViewSubscription(
                stateSubject.asObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(ViewStateSubscriber(view))
        )
    }
}
