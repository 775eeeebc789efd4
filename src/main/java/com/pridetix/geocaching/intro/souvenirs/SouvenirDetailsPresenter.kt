package com.pridetix.geocaching.intro.souvenirs

import com.pridetix.geocaching.intro.profile.souvenirs.SouvenirMapper
import com.pridetix.geocaching.intro.profile.souvenirs.SouvenirsRepo
import com.pridetix.geocaching.intro.util.NetworkMonitor
import com.pridetix.geocaching.intro.util.NetworkResult
import kotlinx.coroutines.launch
import rx.subjects.BehaviorSubject
import souvenirs.AppInjector
import app.souvenirs.SouvenirPrefs
import souvenirs.setHasNew

class SouvenirDetailsPresenter(
        souvenirRepo: SouvenirsRepo,
        networkMonitor: NetworkMonitor,
        souvenirSharedPrefs: SouvenirPrefs
) : SouvenirsPresenter() {

    companion object

    private val repo = souvenirRepo
    private val networkMonitor = networkMonitor
    private val sharedPrefs = souvenirSharedPrefs

    private val disposables = rx.subscriptions.b_2()
    /**
     * Starts as LoadingState and replays the latest state to each new subscriber, such as a
     * restarted view.
     */
    val stateSubject = BehaviorSubject.create<SouvenirDetailsState>(SouvenirDetailsState.LoadingState())

    /**
     * Stays -1 until a LoadEvent arrives, so an earlier refresh fetches id -1.
     */
    private var souvenirId = -1

    override fun setListener(event: SouvenirDetailsEvent) {
        when (event) {
            is SouvenirDetailsEvent.LoadEvent -> loadSouvenir(event.souvenirId)
            is SouvenirDetailsEvent.RefreshEvent -> onRefreshSouvenirData(souvenirId)
            is SouvenirDetailsEvent.ImageEvent -> showFullImage(event.imagePath)
        }
    }

    fun onRefreshSouvenirData(souvenirId: Int) {
        // Loading is emitted before the fetch so the view never shows a stale result during a
        // retry.
        stateSubject.onNext(SouvenirDetailsState.LoadingState())
        disposables.b()
        // With no view attached there is no scope, so nothing is fetched and the state stays
        // Loading.
        getView()?.getScope()?.launch {
            val souvenirResponse = repo.fetchSouvenirPage(souvenirId)
            if (souvenirResponse is NetworkResult.Success) {
                val souvenir = SouvenirMapper.toSouvenir(souvenirResponse.value)
                stateSubject.onNext(SouvenirDetailsState.LoadedState(souvenir))
            } else if (!networkMonitor.isEnabled) {
                stateSubject.onNext(SouvenirDetailsState.OfflineState())
            } else {
                stateSubject.onNext(SouvenirDetailsState.ErrorState())
            }
        }
    }

    fun loadSouvenir(souvenirId: Int) {
        // Kept so RefreshEvent, which carries no id, reloads the same souvenir.
        this.souvenirId = souvenirId
        onRefreshSouvenirData(souvenirId)
    }

    fun showFullImage(imagePath: String) {
        getView()?.openFullImage(imagePath)
    }

    override fun onAttach(view: AppInjector) {
        super.onAttach(view)

        // Opening the details screen clears the "has new" souvenir flag.
        sharedPrefs.setHasNew(false)
    }

    override fun onDetach(view: AppInjector) {
        super.onDetach(view)

        disposables.b()
    }

    override fun onSubscribe(view: AppInjector) {
        super.onSubscribe(view)
        addSubscription(
                stateSubject.u()
                        .q0(bl.a_2.c())
                        .T(yk.a_2.b()).subscribe(ViewStateSubscriber(view))
        )
    }
}
