/*
 * Drives a view through a fixed list of education pages that serves as the presenter's logs.
 * Attaching shows the pages, or dismisses at once when the list is empty. Marking a page stores it
 * as current and sets its matching seen flag in user preferences. Later callbacks dismiss when
 * that page, or the one passed in, is last in the list, and otherwise call showLogsEmpty.
 */
package ui.presenter

import com.pridetix.geocaching.intro.mvp.EducationPage
import app.achievement.LogListPresenter
import app.achievement.LogListView
import app.prefs.UserPrefs
import com.pridetix.geocaching.intro.R

class IntroPagePresenter(private val pages: List<EducationPage>,
                         private val userSharedPrefs: UserPrefs) : LogListPresenter() {

    /**
     * Set only by removeLog, and compared with the last page in setLoading and setEmpty.
     */
    private var currentPage: EducationPage? = null

    override fun getLogs() = pages

    override fun attachView(view: LogListView) {
        super.attachView(view)

        when {
            logs.isNotEmpty() -> view.showLogs()
            else -> view.dismiss()
        }
    }

    override fun refresh() {
        view?.dismiss()
    }

    override fun removeLog(log: EducationPage) {
        currentPage = log

        with(log) {
            // Keys are matched as literal strings, and any other key changes no preference.
            when(prefsKey) {
                "UserPrefs.HAS_SEEN_WARNING" -> userSharedPrefs.hasSeenWarning = true
                "UserPrefs.HAS_SEEN_WELCOME" -> userSharedPrefs.hasSeenWelcome = true
                "UserPrefs.HAS_SEEN_NOTIFICATION_EDU" -> userSharedPrefs.hasSeenNotificationEdu = true
            }
        }
    }

    override fun addLog(log: EducationPage) {
        with(log) {
            when(title) {
                R.string.intro_location_primer_title -> view?.showLogsLoading()
                R.string.intro_notification_title -> view?.showLogsError()
                else ->
                    if (log == logs.last()) view?.dismiss() else view?.showLogsEmpty()
            }
        }
    }

    override fun setLoading(isLoading: Boolean) {
        when {
            isLoading -> if (currentPage == logs.last()) view?.dismiss() else view?.showLogsEmpty()
            else -> view?.dismiss()
        }
    }

    override fun setEmpty(isEmpty: Boolean) {
        if (currentPage == logs.last()) view?.dismiss() else view?.showLogsEmpty()
    }

}
