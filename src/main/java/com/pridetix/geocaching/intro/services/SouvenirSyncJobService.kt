/*
 * Syncs the user's souvenirs from the remote service into the local notification store as a
 * background job, then repeats itself a few times after each successful run. onStartJob pages
 * through the service with a PagedCycler whose continuation token lives in RxSharedPreferences. It
 * maps each page to SouvenirItem and then to SouvenirNotification rows on IO threads. On
 * completion it reads a run counter from the job extras and, while the counter is below 5, queues
 * a delayed copy of itself with the counter raised by one.
 */
package com.pridetix.geocaching.intro.services

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.f2prateek.rx.preferences.RxSharedPreferences
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import com.firebase.jobdispatcher.Lifetime
import com.firebase.jobdispatcher.Trigger
import com.welviro.api.souvenirs.Souvenir
import com.welviro.api.souvenirs.SouvenirService
import com.welviro.api.type.PagedResponse
import com.pridetix.geocaching.intro.analytics.crashlytics.log2
import com.pridetix.geocaching.intro.analytics.crashlytics.logDebug
import com.pridetix.geocaching.intro.analytics.crashlytics.recordException
import com.pridetix.geocaching.intro.appComponent
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.souvenirs.notification.model.SouvenirNotification
import com.pridetix.geocaching.intro.storage.SouvenirNotificationRepository
import com.pridetix.geocaching.intro.repository.souvenirs.SouvenirItem
import com.pridetix.geocaching.intro.repository.souvenirs.SouvenirMapper
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import com.pridetix.geocaching.intro.util.PagedCycler
import javax.inject.Inject
import rx.Observable
import rx.functions.Func1

class SouvenirSyncJobService : JobService() {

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

    @Inject
    lateinit var service: SouvenirService

    @Inject
    lateinit var souvenirNotificationDbManager: SouvenirNotificationRepository

    @Inject
    lateinit var user: UserProfile

    @Inject
    lateinit var rxPrefs: RxSharedPreferences

    /**
     * Binds the pager to this service: the token is read from and written to PREF_TOKEN on each
     * call, and pages come from service.souvenirs, so the injected fields are touched only once
     * cycle runs.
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

    /**
     * Holds the running sync so onDestroy can stop it; once unsubscribed, anything added later is
     * unsubscribed at once.
     */
    private val subscriptions = rx.subscriptions.CompositeSubscription()

    override fun onStartJob(params: JobParameters): Boolean {
        logDebug(LOG_TAG, "starting job")
        // With no user token nothing is fetched, and returning false tells the dispatcher no work
        // is still running, so jobFinished is not needed.
        if (user.token == null) {
            logDebug(LOG_TAG, "user token null, killing job")
            return false
        }

        // Requests pages of 50; an error resubscribes to the cycle up to three more times before
        // onError runs, and mapping and saving stay on IO threads.
        subscriptions.add(souvenirPager.cycle(50)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .retry(3L)
            .map(SouvenirListMapper)
            .observeOn(rx.schedulers.Schedulers.io())
            .subscribe(object : SimpleSubscriber<List<SouvenirItem>>() {
                override fun onNext(list: List<SouvenirItem>) {
                    // Each page is saved as it arrives, with false as the last constructor
                    // argument for every row.
                    souvenirNotificationDbManager.saveSouvenirs(list.map {
                        SouvenirNotification(
                            it.id,
                            it.title,
                            it.discoveredUtc,
                            it.thumbPath,
                            false
                        )
                    })
                }

                override fun onCompleted() {
                    logDebug(LOG_TAG, "job complete")

                    // A job without the extra reads as 0, so its delayed follow-up carries 1.
                    val isInitial = params?.extras?.getInt(IS_INITIAL_TAG, 0) ?: 0

                    // reschedule with a delay until the run count reaches 5
                    if (isInitial < 5) {
                        logDebug(LOG_TAG, "max invokes on job, scheduling again with delay")
                        // Example: schedule starts at 1, the delayed runs carry 2, 3, 4
                        // and 5, and the run holding 5 does not reschedule, giving five runs in
                        // all.
                        scheduleDelayed(this@SouvenirSyncJobService, isInitial)
                    }

                    // false means the dispatcher does not retry this run; any repeat comes only
                    // from scheduleDelayed above.
                    jobFinished(params, false)
                }

                // An error finishes the job without calling scheduleDelayed, so the chain of
                // delayed runs ends here.
                override fun onError(e: Throwable) {
                    log2(
                        LOG_TAG, "error on job", Log.ERROR
                    )
                    recordException(e)
                    jobFinished(params, false)
                }

            }))

        // true keeps the job alive while the sync runs asynchronously; onCompleted or onError must
        // then call jobFinished.
        return true
    }

    /**
     * false asks the dispatcher not to reschedule a run the system stops early.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        return false
    }

    override fun onCreate() {
        super.onCreate()
        // Injection here fills the lateinit fields before the dispatcher calls onStartJob.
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
         * Schedule a new refresh
         */
        private fun scheduleDelayed(context: Context, initialCount: Int) {
            val jobDispatcher = GooglePlayDriver(context).let {
                FirebaseJobDispatcher(it)
            }

            val updateTask = jobDispatcher.newJobBuilder().apply {
                // executionWindow takes seconds, so the job may start anywhere from 20 to 60
                // seconds later.
                setTrigger(Trigger.executionWindow(SYNC_TRIGGER_WINDOW_START, SYNC_TRIGGER_WINDOW_END))
                setService(SouvenirSyncJobService::class.java)
                // The immediate and delayed jobs share this tag, so cancel cancels either one.
                setTag(TAG)
                setExtras(Bundle(1).apply {
                    putInt(IS_INITIAL_TAG, initialCount + 1)
                })
                setLifetime(Lifetime.FOREVER)
                // false leaves an already pending job with the same tag in place instead of this
                // one.
                setReplaceCurrent(false)
            }

            jobDispatcher.schedule(updateTask.build())
        }

        /**
         * Schedules an immediate sync job
         */
        @JvmStatic
        fun schedule(context: Context) {
            val jobDispatcher = GooglePlayDriver(context).let {
                FirebaseJobDispatcher(it)
            }

            // No trigger is set, so the job may start as soon as the dispatcher allows.
            val updateTask = jobDispatcher.newJobBuilder().apply {
                setService(SouvenirSyncJobService::class.java)
                setTag(TAG)
                setExtras(Bundle(1).apply {
                    putInt(IS_INITIAL_TAG, 1)
                })
                setLifetime(Lifetime.FOREVER)
                // true replaces any pending job under TAG, including a delayed one, so the counter
                // restarts at 1.
                setReplaceCurrent(true)
            }

            jobDispatcher.schedule(updateTask.build())
        }

        /**
         * Cancels the scheduled job and clears its stored preferences
         */
        @JvmStatic
        fun cancel(context: Context) {
            val jobDispatcher = GooglePlayDriver(context).let {
                FirebaseJobDispatcher(it)
            }

            jobDispatcher.cancel(TAG)

            // Wipes the preference file named by PREF_STORE after the cancel request.
            context.getSharedPreferences(PREF_STORE, Context.MODE_PRIVATE).edit().clear().apply()
        }

        private const val SYNC_TRIGGER_WINDOW_START = 20
        private const val SYNC_TRIGGER_WINDOW_END = 60

        private const val LOG_TAG = "SouvenirSyncJobService"

        /**
         * TAG, the fully qualified class name, prefixes every key below.
         */
        private val TAG = SouvenirSyncJobService::class.java.name

        private val PREF_STORE = "${TAG}.PREFS"

        private val IS_INITIAL_TAG = "${TAG}.IS_INITIAL"
        private val PREF_TOKEN = "${TAG}.TOKEN"
    }
}
