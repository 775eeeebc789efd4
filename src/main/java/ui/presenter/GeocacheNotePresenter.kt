/*
 * Shows a geocache's stored note when a view attaches, and passes edited text back to the view
 * with the geocache code, then dismisses the view. Text of up to 2500 characters is passed on.
 * Longer text sent through searchUsers is reported to the view as an error. Through selectUser the
 * text is cut to its first 2500 characters.
 */
package ui.presenter

import app.achievement.UserSearchPresenter
import app.achievement.UserSearchView
import app.database.GeocacheNoteRepository
import com.welviro.api.geocache.GeocacheNote
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GeocacheNotePresenter(private val geocacheDb: GeocacheNoteRepository,
                            private val geocacheCode: String) : UserSearchPresenter() {

    override fun attachView(view: UserSearchView) {
        super.attachView(view)

        val subscription = geocacheDb.getNote(geocacheCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showNoteText(view, it) }
        addDetachSubscription(subscription)
    }

    override fun searchUsers(text: String) {
        if (text.length <= 2500){
            saveNoteText(text)
        } else {
            view?.showUserError(text)
        }

    }

    override fun selectUser(text: String) {
        // The range 0..2499 is inclusive, so this keeps 2500 characters and requires the text to
        // hold at least that many.
        saveNoteText(text.substring(0..2499))
    }

    private fun showNoteText(view: UserSearchView, note: GeocacheNote) {
        view.showUserSelected(note.noteText)
    }

    private fun saveNoteText(text: String) {
        view?.showUsers(geocacheCode, text)
        view?.dismiss()
    }

    companion object {
        const val LINE_LIMIT = 8
    }
}
