/*
 * Fetches the user's souvenirs in pages as a background job, stores them in the injected
 * QueueStore and reports progress through an injected BehaviorSubject of LoadingState. onStartJob
 * emits LOADING, then runs the pager with its token kept in RxSharedPreferences. Each page is
 * saved, and its emptiness decides whether clearEntries is called or the has-new flag is set.
 * Completion emits IDLE, failure ERROR and a system stop IDLE, so observers of the subject see the
 * latest state.
 */
package com.pridetix.geocaching.intro.services

import android.content.Context
import com.f2prateek.rx.preferences.RxSharedPreferences
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import com.firebase.jobdispatcher.Lifetime
import com.welviro.api.souvenirs.Souvenir
import com.welviro.api.souvenirs.SouvenirService
import com.welviro.api.type.PagedResponse
import com.pridetix.geocaching.intro.analytics.crashlytics.logDebug
import com.pridetix.geocaching.intro.analytics.crashlytics.recordException
import com.pridetix.geocaching.intro.appComponent
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.storage.QueueStore
import com.pridetix.geocaching.intro.repository.souvenirs.SouvenirItem
import com.pridetix.geocaching.intro.repository.souvenirs.SouvenirMapper
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import com.pridetix.geocaching.intro.util.PagedCycler
import javax.inject.Inject
import rx.Observable
import rx.functions.Func1

class SouvenirSyncService : JobService() {

    private object SouvenirListMapper :
        Func1<List<Souvenir>, List<SouvenirItem>> {
        override fun call(apiSouvenirList: List<Souvenir>): List<SouvenirItem> {
            return apiSouvenirList.map {
                SouvenirMapper.toSouvenirItem(
                    it
                )
            }
        }
    }

    /**
     * Values pushed to loadingState; because it is a BehaviorSubject, a new subscriber receives
     * the most recent one first.
     */
    enum class LoadingState {
        IDLE,
        LOADING,
        ERROR
    }

    @Inject
    lateinit var service: SouvenirService

    @Inject
    lateinit var db: QueueStore

    @Inject
    lateinit var loadingState: rx.subjects.BehaviorSubject<LoadingState>

    @Inject
    lateinit var user: UserProfile

    @Inject
    lateinit var rxPrefs: RxSharedPreferences

    /**
     * Reads and writes the continuation token under PREF_TOKEN and hands each page fetch to
     * service.souvenirs.
     */
    private val souvenirPager = object : PagedCycler<Souvenir>() {

        override fun getToken(): String? = rxPrefs.getString(PREF_TOKEN, null).get()

        override fun fetchPage(
            skip: Int, take: Int,
            token: String?
        ): Observable<PagedResponse<Souvenir>> {
            return service.souvenirs(skip, take, token)
        }

        override fun setToken(value: String?) {
            rxPrefs.getString(PREF_TOKEN).set(value)
        }
    }

    private val subscriptions = rx.subscriptions.CompositeSubscription()

    override fun onStartJob(params: JobParameters): Boolean {
        logDebug(LOG_TAG, "starting job")
        // Returns before LOADING is emitted, so observers keep whatever state they last saw.
        if (user.token == null) {
            logDebug(LOG_TAG, "killing job, user token is null")
            return false
        }

        loadingState.onNext(LoadingState.LOADING)

        // Pages of 50 on IO threads; a failure resubscribes up to three more times before onError
        // runs.
        subscriptions.add(souvenirPager.cycle(50)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .retry(3L)
            .map(SouvenirListMapper)
            .observeOn(rx.schedulers.Schedulers.io())
            .subscribe(object : SimpleSubscriber<List<SouvenirItem>>() {
                override fun onNext(list: List<SouvenirItem>) {
                    logDebug(LOG_TAG, "inserting list of souvenirs")
                    // Every page is saved first, so even an empty page reaches saveEntries before
                    // clearEntries is called.
                    db.saveEntries(list)

                    // Each page is checked on its own: a non-empty first page sets the flag, and
                    // an empty page emitted after it then calls clearEntries while the flag stays
                    // true.
                    if (list.isEmpty()) {
                        logDebug(LOG_TAG, "list is empty, triggering update")
                        db.clearEntries()
                    } else {
                        logDebug(LOG_TAG, "list not empty, updating sharedPref")
                        // This code only ever sets the flag to true; it never sets it back to
                        // false.
                        rxPrefs.getBoolean(PREF_HAS_NEW).let {
                            it.set(true)
                        }
                    }
                }

                override fun onCompleted() {
                    logDebug(LOG_TAG, "job done successfuly")
                    loadingState.onNext(LoadingState.IDLE)

                    // false means the dispatcher does not retry; the job runs again only when
                    // scheduleJob is called.
                    jobFinished(params, false)
                }

                override fun onError(e: Throwable) {
                    logDebug(LOG_TAG, "job failed onError")
                    recordException(e)
                    // ERROR is pushed before jobFinished so observers learn of the failure, since
                    // nothing reschedules the job.
                    loadingState.onNext(LoadingState.ERROR)

                    jobFinished(params, false)
                }
            }))

        // true keeps the job alive while the stream runs; onCompleted or onError then calls
        // jobFinished.
        return true
    }

    /**
     * Stops the job without rescheduling it.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        logDebug(LOG_TAG, "stopping job, no reschedule")
        // Resets the state to IDLE so observers are not left at LOADING.
        loadingState.onNext(LoadingState.IDLE)
        return false
    }

    override fun onCreate() {
        super.onCreate()
        // Fills the lateinit fields before onStartJob can read them.
        appComponent.inject(this)
    }

    /**
     * Clean up resources
     */
    override fun onDestroy() {
        super.onDestroy()
        subscriptions.unsubscribe()
    }

    companion object {

        /**
         * Schedules a one-off sync job
         */
        fun scheduleJob(context: Context) {
            val jobDispatcher = GooglePlayDriver(context).let {
                FirebaseJobDispatcher(it)
            }

            val updateTask =
                jobDispatcher.newJobBuilder().apply {
                    setService(SouvenirSyncService::class.java)
                    setTag(TAG)
                    setLifetime(Lifetime.FOREVER)
                    setReplaceCurrent(false)
                }
            jobDispatcher.schedule(updateTask.build())
        }

        fun clearPrefs(context: Context) {
            // Clears the file named TAG.PREFS; it does not cancel a scheduled job.
            context.getSharedPreferences(TAG + ".PREFS", Context.MODE_PRIVATE).edit().clear()
                .apply()
        }

        private const val LOG_TAG = "SouvenirSyncService"

        /**
         * TAG, the fully qualified class name, prefixes both preference keys.
         */
        private val TAG = SouvenirSyncService::class.java.name

        private val PREF_TOKEN = "${TAG}.TOKEN"
        private val PREF_HAS_NEW = "${TAG}.HASNEW"
    }
}
