/*
 * Presents a list of souvenirs from a local database as an observable stream and reacts to the
 * repository's loading state. fetchSouvenirs feeds database results into a subject and watches the
 * loading state to show an empty view. onRefresh calls the repository on the view's coroutine
 * scope, then either fetches again or pushes ERROR into that loading state, which it shares with
 * the repository.
 */
package com.pridetix.geocaching.intro.presenters

import android.content.Context
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.souvenirs.SouvenirRepo
import com.pridetix.geocaching.intro.souvenirs.SouvenirSharedPrefs
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.launch
import m8.MainScheduler
import n4.Souvenir
import p8.IoSchedulers
import rx.Observable
import rx.subjects.BehaviorSubject
import mvp.SouvenirPresenter
import x4.ActionCallback

class SouvenirListPresenter(val souvenirRepo: SouvenirRepo) :
    SouvenirPresenter(),
    SouvenirSharedPrefs {
    override val loadingState: BehaviorSubject<SouvenirRepo.LoadingState> = souvenirRepo.loadingState

    override val prefContext: Context = GeoApplication.instance
    /**
     * Starts with an empty list, so subscribers get a value at once and applySort before any load
     * sorts an empty list.
     */
    private val souvenirsSubject = BehaviorSubject.create(emptyList<Souvenir>())
    override val souvenirs: Observable<List<Souvenir>> = souvenirsSubject

    init {
        initPrefs(this, false)
    }

    override fun fetchSouvenirs(sortingOption: SortingOption) {
        addViewSubscription(
            souvenirRepo.souvenirDBManager
                    .getSouvenirs(sortingOption)
                    .subscribe(souvenirsSubject)
        )
        addViewSubscription(
            loadingState
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(object : ActionCallback<SouvenirRepo.LoadingState>() {
                    override fun onNext(next: SouvenirRepo.LoadingState) {
                        when (next) {
                            SouvenirRepo.LoadingState.IDLE -> {
                                view?.showEmpty()
                                // Repeats the same initPrefs call made in init.
                                initPrefs(this@SouvenirListPresenter, false)
                            }
                            SouvenirRepo.LoadingState.ERROR -> {
                                view?.showEmpty()
                            }
                            else -> {
                            }
                        }
                    }
                })
        )
    }

    override fun onRefresh(sortingOption: SortingOption) {
        // With no view attached, or no scope, the refresh does nothing.
        view?.scope()?.launch {
            // Only the Success or Failure type of the result is used.
            when (souvenirRepo.getSouvenirs(null)) {
                is ApiResult.Success -> {
                    fetchSouvenirs(sortingOption)
                }
                is ApiResult.Failure -> {
                    // Reaches the observer set up in fetchSouvenirs, which shows the empty view,
                    // but only if fetchSouvenirs has already been called.
                    loadingState.onNext(SouvenirRepo.LoadingState.ERROR)
                }
            }
        }
    }

    override fun onSouvenirClick(souvenir: Souvenir) {
        view?.showCount(souvenir.id)
    }

    public override fun applySort(sortingOption: SortingOption) {
        val current = souvenirsSubject.value
        // Re-sorts the latest emission; a later database emission replaces this order.
        val sorted = sortSouvenirs(current.asSequence(), sortingOption).toList()
        souvenirsSubject.onNext(sorted)
    }
}
