/*
 * Queues every Data entry whose stored timestamp is older than its interval when the service is
 * created, then drains that queue when work is handled. Each entry is stamped with the current
 * time, and the souvenir entry also schedules its sync job. refresh enqueues this work, and cancel
 * clears the timestamps so every entry is due again.
 */
package com.pridetix.geocaching.intro.services

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.app.JobIntentService
import androidx.core.app.SafeJobIntentService
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.TimeUnit

class DataRefreshService : SafeJobIntentService() {

  private val prefs: SharedPreferences by lazy {
    getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
  }

  /**
   * Filled only in onCreate and emptied by onHandleWork.
   */
  private val pendingRefreshes: Queue<Data> = LinkedList()

  override fun onHandleWork(intent: Intent) {
    while (pendingRefreshes.peek() != null) {
      pendingRefreshes.poll()?.let {
        // The stamp is written before the job is scheduled, so the entry is not due again until
        // its interval passes.
        prefs.edit().putLong(it.name, System.currentTimeMillis()).apply()
        // Souvenir sync job
        if (it.jobId == 4595) {
          CrashlyticsLogger.logDebug(TAG, "Refreshing SouvenirSyncService")
          SouvenirSyncService.scheduleJob(this)
        }
      }
    }
  }

  override fun onCreate() {
    super.onCreate()
    CrashlyticsLogger.logDebug(TAG, "Starting refresh service")
    val expired = Data.values().filter {
      // A missing timestamp reads as 0, so every entry counts as expired on the first run or after
      // cancel.
      val last = prefs.getLong(it.name, 0)
      // With a 30-minute interval, a stamp 31 minutes old falls below now minus 1,800,000 ms and
      // is queued, while one 29 minutes old is not.
      last < System.currentTimeMillis() - it.intervalMillis
    }
    pendingRefreshes.addAll(expired)
  }

  /**
   * action is run only by cancel. The refresh path dispatches on jobId instead.
   */
  enum class Data(val intervalMillis: Long, val action: (Context) -> Unit, val jobId: Int) {
	SOUVENIRS(
		TimeUnit.MINUTES.toMillis(30),
		{ SouvenirSyncService.clearPrefs(it) },
		4595
	)
  }

  companion object {
    private const val TAG = "DataRefreshService"
    private const val PREFS_NAME = "com.pridetix.geocaching.intro.services.DataRefreshService.PREFS"

    @JvmStatic
    fun refresh(context: Context) {
      // Job id 4594 is distinct from the souvenir job's 4595.
      JobIntentService.enqueueWork(context, DataRefreshService::class.java, 4594, Intent(context, DataRefreshService::class.java))
    }

    @JvmStatic
    fun cancel(context: Context) {
      val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
      with(prefs.edit()) {
        Data.values().forEach {
          remove(it.name)
          // The key removals are applied only after every action has run.
          it.action(context)
        }
        apply()
      }
    }
  }
}
