package app.scheduling

import java.util.concurrent.Executors
import rx.Scheduler
import rx.schedulers.Schedulers

/**
 * The scheduler that the legacy SQL layer (sqlbrite's BriteDatabase) delivers its query results
 * on: one background thread, so database reads run off the main thread and in order.
 */
object DatabaseScheduler {
    private val scheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "database").apply { isDaemon = true }
    })

    @JvmStatic
    fun get(): Scheduler = scheduler
}
