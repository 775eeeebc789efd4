/*
 * Lets the user write a note for one geocache, with the UserSearchPresenter driving this screen
 * through the UserSearchView callbacks. showUserSelected fills the input, and the save menu item
 * passes the current text to searchUsers. The presenter then replies with showUserError, which
 * asks for confirmation and on continue sends the text to selectUser, or with showUsers, which
 * queues the note in GeocacheNoteWorker. dismiss closes the screen.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.injection.subcomponents.GeocacheNoteSubcomponent
import app.ui.binding.GeocacheNoteBinding
import com.pridetix.geocaching.intro.services.GeocacheNoteWorker
import app.dialogs.ConfirmDialogFragment
import com.pridetix.geocaching.intro.util.getStringExtraNonNull
import app.achievement.UserSearchPresenter
import app.achievement.UserSearchView
import javax.inject.Inject

/**
 * Activity for associating a User Note on a Geocache
 */
class GeocacheNoteActivity : PresenterActivity<UserSearchView, UserSearchPresenter>(),
        UserSearchView {

    private lateinit var binding: GeocacheNoteBinding

    @Inject
    override lateinit var presenter: UserSearchPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GeocacheNoteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Injection happens after setContentView, so binding already exists when the injected
        // presenter starts calling back into this view. The geocache code extra is required here.
        AppComponentHolder.component.newEventComponent(GeocacheNoteSubcomponent.GeocacheNoteFactory(intent.getStringExtraNonNull(EXTRA_GEOCACHE_CODE))).inject(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun showKeyboard() {
        // The keyboard is only requested when the input actually gained focus.
        if (binding.editInput.requestFocus()) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }
    }

    override fun showUserSelected(text: String) {
        binding.editInput.setText(text)
        // An empty note means there is nothing to edit, so the keyboard opens right away for
        // typing.
        if (text.isEmpty()) {
            showKeyboard()
        }
    }

    override fun dismiss() {
        finish()
    }

    override fun showUserError(text: String) {
        // Shown with the length-warning text. Choosing continue submits the same text through
        // selectUser, and cancel leaves the input unchanged.
        val fragment = ConfirmDialogFragment.newInstanceWithButtons(getString(R.string.geocache_note_length_warning_title),
                getString(R.string.geocache_note_length_warning_body),
                getString(R.string.continue1),
                getString(R.string.cancel))
        fragment.setYesButton({ _, _ -> presenter.selectUser(text) },
                getString(R.string.continue1))
        showDialog(fragment)
    }

    override fun showUsers(geocacheCode: String, text: String) {
        // The note is handed to background work; this screen does not wait for it or report its
        // result.
        GeocacheNoteWorker.enqueueNote(geocacheCode, text)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_geocache_note, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_save) {
            presenter.searchUsers(binding.editInput.text.toString())
        }
        // Save is handled above, but the superclass result is still returned, so other items such
        // as up navigation keep their default handling.
        return super.onOptionsItemSelected(item)
    }

    companion object {

        private const val EXTRA_GEOCACHE_CODE = "com.pridetix.geocaching.intro.activities.GeocacheNoteActivity.GEOCACHE_CODE"
        fun start(context: Context, geocacheCode: String) {
            val intent = Intent(context, GeocacheNoteActivity::class.java)
            intent.putExtra(EXTRA_GEOCACHE_CODE, geocacheCode)
            context.startActivity(intent)
        }
    }
}
