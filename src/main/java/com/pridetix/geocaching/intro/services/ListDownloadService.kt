/*
 * Runs geocache list downloads one at a time in a foreground Android service, driven by start
 * intents that carry an action name and a list reference code. A download intent is first marked
 * QUEUED in the database on the database scheduler and then appended to pendingIntents.
 * processQueue starts a coroutine for the head intent only when no download job is active, and the
 * head stays in the queue until it finishes, fails or is stopped. Progress goes out both on
 * downloadEventBus and as a progress notification. A failure marks lists INCOMPLETE and clears the
 * queue, the service stops itself once the queue is empty, and onDestroy cancels the coroutine
 * scope and releases the wake lock and receiver.
 */
package com.pridetix.geocaching.intro.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.PowerManager
import android.util.Log

import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import app.scheduling.DatabaseScheduler
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.Subject
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber

import com.welviro.api.list.ListService
import com.welviro.api.list.type.ListInfo
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.messagecenter.igc.showNotification
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo
import com.pridetix.geocaching.intro.network.api.lists.ListRepository
import com.pridetix.geocaching.intro.util.Util
import com.pridetix.geocaching.intro.util.getStringExtraNonNull
import com.squareup.okhttp.OkHttpClient

import app.database.GeocacheDatabaseHelper
import app.prefs.ExperimentalFeaturePrefs
import app.response.ApiEnvironment

import java.util.concurrent.CancellationException
import javax.inject.Inject
import java.util.concurrent.ConcurrentLinkedQueue

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import rx.Observable
import rx.subscriptions.CompositeSubscription

class ListDownloadService : Service(), CoroutineScope {
  companion object {

    /**
     * Shared base for the progress and failure notifications; tapping one opens the lists screen
     * of MainActivity, and auto-cancel removes the notification after the tap.
     */
    private fun buildNotification(context: Context): NotificationCompat.Builder {
      return NotificationCompat.Builder(
        context,
        LIST_DOWNLOAD_CHANNEL_ID
      )
        .setColor(ContextCompat.getColor(context, R.color.foreground_go_tertiary))
        .setSmallIcon(R.drawable.status_bar)
        .setContentIntent(
          MainActivity.createListsPendingIntent(
            context,
            186001,
            PendingIntent.FLAG_UPDATE_CURRENT
          )
        )
        .setAutoCancel(true)
    }

    /**
     * Asks the running service to drop a queued list; only queue entries that carry
     * LIST_PREV_DOWNLOAD_STATUS are matched, and every intent built by sendDownloadIntent carries
     * it.
     */
    fun sendCancelIntent(context: Context, list: ListInfo) {
      Intent(context, ListDownloadService::class.java).apply {
        putExtra(ACTION, Action.CANCEL.name)
        putExtra(LIST_REFCODE, list.referenceCode)
        context.startService(this)
      }
    }

    /**
     * Removes only the failure notification; the progress notification belongs to the foreground
     * service and goes away in onDestroy.
     */
    fun dismissNotification(context: Context) {
      NotificationManagerCompat.from(context).cancel(FAILURE_NOTIFICATION_ID)
    }

    /**
     * The previous status index is stored so that a cancel can restore the list to the state it
     * had before it was queued.
     */
    fun sendDownloadIntent(context: Context, list: ListInfo) {
      Intent(context, ListDownloadService::class.java).apply {
        putExtra(ACTION, Action.DOWNLOAD.name)
        putExtra(LIST_REFCODE, list.referenceCode)
        putExtra(LIST_PREV_DOWNLOAD_STATUS, list.status.index)
        putExtra(LIST_NAME, list.name)
        context.startService(this)
      }
    }

    /**
     * NotificationChannel exists only from API 26, so onCreate calls this behind a version check;
     * low importance keeps progress updates silent.
     */
    fun createNotificationChannel(context: Context) {
      val name = context.getString(R.string.my_lists)
      val channel = NotificationChannel(
        LIST_DOWNLOAD_CHANNEL_ID,
        name,
        NotificationManager.IMPORTANCE_LOW
      )
      val manager = context.getSystemService(NotificationManager::class.java)
      manager!!.createNotificationChannel(channel)
    }

    /**
     * Stops the list that is currently downloading; the service acts on it only when that list is
     * at the head of the queue and a job is active.
     */
    fun sendStopIntent(context: Context, list: ListInfo) {
      Intent(context, ListDownloadService::class.java).apply {
        putExtra(ACTION, Action.STOP.name)
        putExtra(LIST_REFCODE, list.referenceCode)
        context.startService(this)
      }
    }

    /**
     * The queue lives only in the running service (START_NOT_STICKY), so lists that a killed
     * process left QUEUED or DOWNLOADING are queued again here.
     */
    fun resumeDownloads(context: Context) {
      (context.applicationContext as GeoApplication).databaseHelper.observeIncompleteListInfos()
        .first()
        .subscribe { lists ->
          lists.filter {
            // Takes just the first emission of incomplete lists and sends a fresh download intent
            // for each one that was queued or mid-download.
            it.status == ListInfo.DownloadStatus.QUEUED || it.status == ListInfo.DownloadStatus.DOWNLOADING
          }.forEach { sendDownloadIntent(context, it) }
        }
    }

    /**
     * Stops the service; onDestroy cancels the running download and drops the queue.
     */
    fun cancelDownloads(context: Context) {
      context.stopService(Intent(context, ListDownloadService::class.java))
    }
  }

  @Inject lateinit var legacyGeocacheRepo: LegacyGeocacheRepo

  @Inject lateinit var listRepository: ListRepository

  @Inject lateinit var dbHelper: GeocacheDatabaseHelper

  @Inject lateinit var listService: ListService

  @Inject lateinit var settingsStore: CurrentUser

  @Inject lateinit var syncHelper: ExperimentalFeaturePrefs

  @Inject lateinit var trackingHelper: ApiEnvironment

  @Inject lateinit var httpClient: OkHttpClient

  /**
   * Receives DownloadProgress with a 0 to 100 value for the list being downloaded, and null when a
   * download ends or the queue is cancelled.
   */
  @Inject lateinit var downloadEventBus: Subject<DownloadProgress?, DownloadProgress?>

  /**
   * The head intent is the list being downloaded and stays here until it completes or is stopped,
   * so size minus one is the number of lists still waiting.
   */
  private val pendingIntents = ConcurrentLinkedQueue<Intent>()
  private val subscriptions = CompositeSubscription()
  /**
   * Lazy so that the PowerManager is looked up only once the service has a context; the lock is
   * acquired in onCreate and released in onDestroy.
   */
  private val wakeLockHolder by lazy { createWakeLock() }
  /**
   * Null until the first connectivity broadcast arrives, then holds that broadcast's network type.
   */
  private var lastNetworkType: Int? = null

  /**
   * SupervisorJob keeps one failed child coroutine from cancelling the whole scope; cancelling the
   * scope in onDestroy ends any running download.
   */
  override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

  private var downloadJob: Job? = null

  override fun onCreate() {
    super.onCreate()
    // Injection must come first, because the lateinit fields throw if they are read before being
    // set.
    AppComponentHolder.getComponent().inject(this)

    registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    wakeLockHolder.acquire()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createNotificationChannel(this)
    val n = buildNotification(this).build()
    // The service enters the foreground at once so it keeps running through long downloads; this
    // notification has no title until the first progress update replaces it under the same ID.
    startForeground(PROGRESS_NOTIFICATION_ID, n)
  }

  override fun onDestroy() {
    unregisterReceiver(connectivityReceiver)
    subscriptions.unsubscribe()
    // Cancels coroutineContext, which also cancels downloadJob and any stop coroutine that is
    // still running.
    this.cancel()
    wakeLockHolder.release()
    stopForeground(true)
    super.onDestroy()
  }

  override fun onBind(intent: Intent): Nothing? {
    return null
  }

  /**
   * A null intent is ignored, and the action extra must hold an Action name, because valueOf
   * throws on any other string. START_NOT_STICKY means a killed process does not restart the
   * service, which is why resumeDownloads exists.
   */
  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    intent?.let { i ->
      when (Action.valueOf(i.getStringExtraNonNull(ACTION))) {
        Action.DOWNLOAD -> enqueueDownload(i)
        Action.CANCEL -> cancelQueuedDownload(i)
        Action.STOP -> stopCurrentDownload(i)
      }
    }
    return START_NOT_STICKY
  }

  enum class Action {
    DOWNLOAD,
    CANCEL,
    STOP
  }

  enum class ListDownloadStatus {
    NOT_DOWNLOADED, QUEUED, DOWNLOADING, COMPLETED, ERROR, PAUSED
  }

  private fun showNotification(
    @StringRes titleStr: Int,
    @StringRes message: Int,
    notificationId: Int
  ) {
    val title = getString(titleStr)
    val body = getString(message)
    val builder = buildNotification(this).setContentTitle(title).setContentText(body)
    showNotification(this, notificationId, builder.build())
  }

  /**
   * Example: a progress of 0.42 becomes 42 on the bus and in the bar. With 3 intents queued the
   * text is the plural for 2 remaining lists, and with one intent it is empty.
   */
  private fun updateProgress(refCode: String, name: String, progress: Float) {
    val p = progress * 100
    downloadEventBus.onNext(DownloadProgress(refCode, p))

    val fr = if (pendingIntents.size > 1) {
      resources.getQuantityString(
        R.plurals.d_lists_remaining,
        pendingIntents.size - 1,
        pendingIntents.size - 1
      )
    } else {
      ""
    }

    val mBuilder = buildNotification(this)
      .setContentTitle(getString(R.string.downloading_s, name))
      .setProgress(100, p.toInt(), false)
      .setContentText(fr)
      .build()
    showNotification(
      this,
      PROGRESS_NOTIFICATION_ID,
      mBuilder
    )
  }

  /**
   * Only one download runs at a time: a new intent that arrives while a job is active just waits
   * in the queue. An empty queue stops the service.
   */
  private fun processQueue() {
    if (pendingIntents.isNotEmpty()) {
      if (downloadJob?.isActive == true) return
      pendingIntents.peek()?.let {
        it.toString()
        startDownload(it)
      }
    } else {
      stopSelf()
    }
  }

  /**
   * The QUEUED write is deferred onto the database scheduler, and the queue is touched only
   * afterwards on the main thread, so intents join pendingIntents in the order their writes
   * complete. A database error cancels every download.
   */
  private fun enqueueDownload(intent: Intent) {
    CrashLogger.debug(TAG, "queue list download")
    subscriptions.add(
      Observable.defer { markQueued(intent) }
        .subscribeOn(DatabaseScheduler.get())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : SimpleSubscriber<Unit?>() {
          override fun onNext(t: Unit?) {
            pendingIntents.offer(intent)
            processQueue()
          }

          override fun onError(e: Throwable) {
            super.onError(e)
            Log.e(TAG, "onError: stopping download", e)
            cancelAllDownloads()
          }
        })
    )
  }

  /**
   * Returns a single null item so that the subscriber's onNext adds the intent to the queue only
   * after the status has been written.
   */
  private fun markQueued(intent: Intent): Observable<Unit?> {
    dbHelper.updateListDownloadStatus(
      intent.getStringExtra(LIST_REFCODE),
      ListInfo.DownloadStatus.QUEUED
    )
    return Observable.just(null)
  }

  /**
   * Cancels the running job and sends null to clear listeners' progress. It then marks each queued
   * list INCOMPLETE on the database scheduler and, once every write is done, empties the queue;
   * processQueue then finds it empty and stops the service.
   */
  private fun cancelAllDownloads() {
    CrashLogger.debug(TAG, "stopping current download and cancelling others in queue")
    downloadJob?.let {
      it.cancel()
      downloadJob = null
    }
    downloadEventBus.onNext(null)

    // remaining refers to the live queue itself, and resetQueue later clears whatever that queue
    // holds at that moment.
    val remaining = pendingIntents
    subscriptions.add(
      Observable.from(remaining)
        .map { it.getStringExtra(LIST_REFCODE) }
        .doOnNext { markIncomplete(it) }
        .subscribeOn(DatabaseScheduler.get())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnCompleted { resetQueue() }
        .subscribe()
    )
  }

  private fun resetQueue() {
    pendingIntents.clear()
    processQueue()
  }

  private fun markIncomplete(refCode: String?) {
    dbHelper.updateListDownloadStatus(refCode, ListInfo.DownloadStatus.INCOMPLETE)
  }

  /**
   * Stops only when the given list is the head of the queue, and otherwise does nothing. It waits
   * for the job to finish cancelling before removing the head and marking it INCOMPLETE, and then
   * processQueue starts the next list.
   */
  private fun stopCurrentDownload(intent: Intent) {
    CrashLogger.debug(TAG, "attempting to stop download")
    downloadJob?.takeIf { it.isActive }?.let {
      val refCodeExtra = intent.getStringExtra(LIST_REFCODE)
      val head = pendingIntents.peek()
      launch {
        val headRefCode = head?.getStringExtra(LIST_REFCODE)
        if (headRefCode == refCodeExtra) {
          withContext(Dispatchers.IO) {
            downloadJob?.cancelAndJoin()
            pendingIntents.poll()
            downloadJob = null
            dbHelper.updateListDownloadStatus(headRefCode, ListInfo.DownloadStatus.INCOMPLETE)
            Log.d(TAG, "stopCurrentDownload: done stopping download.")
          }
          processQueue()
        }
      }
    }
  }

  private fun createWakeLock(): PowerManager.WakeLock {
    val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
    // A partial wake lock keeps the CPU running while the screen is off; the tag is the literal
    // text shown.
    return powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "javaClass")
  }

  /**
   * Acts only while a download job is set; it marks the head list INCOMPLETE and then cancels all
   * the others.
   */
  private fun handleFailure() {
    if (downloadJob != null) {
      showNotification(
        R.string.notification_title_download_failed,
        R.string.error_general,
        FAILURE_NOTIFICATION_ID
      )
      dbHelper.updateListDownloadStatus(
        pendingIntents.peek()?.getStringExtra(LIST_REFCODE),
        ListInfo.DownloadStatus.INCOMPLETE
      )
      cancelAllDownloads()
    }
  }

  private fun cancelQueuedDownload(intent: Intent) {
    val refCode = intent.getStringExtra(LIST_REFCODE)
    CrashLogger.debug(TAG, "cancelling queued download, refCode: $refCode")

    // Removing items from a ConcurrentLinkedQueue during iteration is allowed, because its
    // iterator does not throw. Each match has its status restored from the stored index on the
    // database scheduler.
    for (pendingIntent in pendingIntents) {
      val listRefCode = pendingIntent.getStringExtra(LIST_REFCODE)
      if (listRefCode == refCode && pendingIntent.hasExtra(LIST_PREV_DOWNLOAD_STATUS)) {
        pendingIntents.remove(pendingIntent)
        subscriptions.add(
          Observable.defer {
            markDownloadStatus(
              refCode,
              ListInfo.DownloadStatus.fromIndex(pendingIntent.getIntExtra(LIST_PREV_DOWNLOAD_STATUS, -1))
            )
          }
            .subscribeOn(DatabaseScheduler.get())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
        )
      }
    }
  }

  /**
   * Returns an Observable so the status write can sit inside Observable.defer and run on the
   * database scheduler.
   */
  private fun markDownloadStatus(
    refCode: String?,
    downloadStatus: ListInfo.DownloadStatus
  ): Observable<Unit> {
    dbHelper.updateListDownloadStatus(refCode, downloadStatus)
    return Observable.just(Unit)
  }

  /**
   * Both the reference code and the name extras must be present, or no job is launched.
   */
  private fun startDownload(download: Intent) {
    download.getStringExtra(LIST_REFCODE)?.let { listRC ->
      download.getStringExtra(LIST_NAME)?.let { name ->
        CrashLogger.debug(TAG, "Downloading list: $listRC")
        downloadJob = launch {
          withContext(Dispatchers.IO) {
            dbHelper.updateListDownloadStatus(listRC, ListInfo.DownloadStatus.DOWNLOADING)
            updateProgress(listRC, name, 0f)
            // Clears the list's stored geocaches before the fresh download saves them again.
            dbHelper.clearGeocacheList(listRC)
            // The try expression yields null on success or the caught error on failure.
            // CancellationException is rethrown, so a stop or onDestroy ends the coroutine instead
            // of being reported as a failure.
            try {
              listRepository.downloadListAndSave(listRC) { p ->
                updateProgress(listRC, name, p)
              }
              null
            } catch (t: CancellationException) {
              throw t
            } catch (t: Throwable) {
              Log.e(TAG, "downloadCaches: error trying to download caches.", t)
              t
            }?.let { e ->
              Log.e(TAG, "downloadCaches: stopping download", e)
              showNotification(
                R.string.notification_title_download_failed,
                R.string.error_general,
                FAILURE_NOTIFICATION_ID
              )
              dbHelper.updateListDownloadStatus(listRC, ListInfo.DownloadStatus.INCOMPLETE)
              cancelAllDownloads()
            } ?: run {
              dbHelper.updateListDownloadStatus(listRC, ListInfo.DownloadStatus.OFFLINE)
              downloadEventBus.onNext(null)
              withContext(Dispatchers.Main) {
                pendingIntents.poll()
                downloadJob = null
                processQueue()
              }
            }
          }
        }
      }
    }
  }

  // Remembers the first network type seen; a later Wi-Fi broadcast while offline fails the running download.
  private val connectivityReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      if (context != null && intent != null &&
        intent.action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
      ) {
        // DEFAULT_NETWORK_TYPE is used when the broadcast carries no type extra.
        val currentNetworkType = intent.getIntExtra(
          ConnectivityManager.EXTRA_NETWORK_TYPE,
          DEFAULT_NETWORK_TYPE
        )
        if (lastNetworkType == null) {
          lastNetworkType = currentNetworkType
        } else {
          if (currentNetworkType == ConnectivityManager.TYPE_WIFI &&
            lastNetworkType != null && lastNetworkType == ConnectivityManager.TYPE_WIFI && !Util.isNetworkConnected(context)
          ) {
            // handleFailure does nothing unless a download job is set.
            handleFailure()
          }
        }
      }
    }
  }

  /**
   * Payload of downloadEventBus; progress is a percentage from 0 to 100.
   */
  class DownloadProgress constructor(val listRefCode: String, val progress: Float)
}

private const val TAG = "ListDownloadService"
private const val DEFAULT_NETWORK_TYPE = 8
private const val LIST_DOWNLOAD_CHANNEL_ID = "com.pridetix.geocaching.intro.services.listdownload"
private const val PROGRESS_NOTIFICATION_ID = 1694190
private const val FAILURE_NOTIFICATION_ID = 5052000

/**
 * Public keys for the extras that onStartCommand and the queue handlers read.
 */
const val ACTION = "com.pridetix.geocaching.intro.services.ListDownloadService.ACTION"
const val LIST_PREV_DOWNLOAD_STATUS =
  "com.pridetix.geocaching.intro.services.ListDownloadService.LIST_PREV_DOWNLOAD_STATUS"
const val LIST_NAME = "com.pridetix.geocaching.intro.services.ListDownloadService.LIST_NAME"
const val LIST_REFCODE = "com.pridetix.geocaching.intro.services.ListDownloadService.LIST_REFCODE"
