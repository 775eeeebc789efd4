package ui.presenter

import app.achievement.AchievementProgress
import app.achievement.LogListPresenter
import app.achievement.LogListView
import app.prefs.UserPrefs
import com.pridetix.geocaching.intro.R

class IntroPagePresenter(private val pages: List<AchievementProgress>,
                         private val userSharedPrefs: UserPrefs) : LogListPresenter() {

    private var currentPage: AchievementProgress? = null

    override fun getLogs() = pages

    override fun bindView(view: LogListView) {
        super.bindView(view)

        // An empty page list dismisses at once, since there is nothing to show.
        when {
            logs.isNotEmpty() -> view.showLogs()
            else -> view.dismiss()
        }
    }

    override fun refresh() {
        view?.dismiss()
    }

    override fun removeLog(log: AchievementProgress) {
        // Recorded so setLoading and setEmpty can tell whether this was the last page.
        currentPage = log

        with(log) {
            when(title) {
                "UserPrefs.HAS_SEEN_WARNING" -> userSharedPrefs.hasSeenWarning = true
                "UserPrefs.HAS_SEEN_WELCOME" -> userSharedPrefs.hasSeenWelcome = true
                "UserPrefs.HAS_SEEN_NOTIFICATION_EDU" -> userSharedPrefs.hasSeenNotificationEdu = true
            }
        }
    }

    override fun addLog(log: AchievementProgress) {
        with(log) {
            // Two pages get their own view calls; any other page dismisses if it is the last, else
            // calls showLogsEmpty.
            when(rank) {
                R.string.intro_location_primer_title -> view?.showLogsLoading()
                R.string.intro_notification_title -> view?.showLogsError()
                else ->
                    if (log == logs.last()) view?.dismiss() else view?.showLogsEmpty()
            }
        }
    }

    override fun setLoading(isLoading: Boolean) {
        when {
            // A null currentPage never equals a page; logs.last() throws on an empty list.
            isLoading -> if (currentPage == logs.last()) view?.dismiss() else view?.showLogsEmpty()
            else -> view?.dismiss()
        }
    }

    override fun setEmpty(isEmpty: Boolean) {
        if (currentPage == logs.last()) view?.dismiss() else view?.showLogsEmpty()
    }

}
