/*
 * Edits the note for one geocache. On creation, it loads the stored note text into the view. When
 * the text changes, text of up to 2500 characters is persisted through the view and the dialog is
 * dismissed. Longer text is handed back to the view as too long, and the truncation callback saves
 * only the first 2500 characters.
 */
package com.pridetix.geocaching.intro.presenters

import database.NoteDatabase
import mainthread.MainThreadSchedulers
import mvp.BaseNotePresenter
import mvp.NoteView
import workers.WorkerSchedulers

class GeocacheNotePresenter(private val database: NoteDatabase,
                            private val geocacheCode: String
) : BaseNotePresenter() {

    override fun onTextChanged(text: String) {
        // Notes are limited to 2500 characters
        if (text.length <= 2500)
            saveNote(text)
        else
            view?.showTextTooLong(text)
    }

    private fun saveNote(text: String) {
        view?.persistNote(geocacheCode, text)
        view?.dismiss()
    }

    override fun onTextTruncated(text: String) {
        // The inclusive range 0..2499 keeps exactly 2500 characters, matching the limit checked in
        // onTextChanged.
        saveNote(text.slice(0..2499))
    }

    override fun onViewCreated(view: NoteView) {
        super.onViewCreated(view)
        addCreatedSubscription(database.getNote(geocacheCode)
            .subscribeOn(WorkerSchedulers.io())
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe{
                view.setNoteText(it.noteText)
            })
    }
}
