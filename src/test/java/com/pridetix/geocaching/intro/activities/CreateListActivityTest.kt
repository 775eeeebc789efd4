/*
 * Checks the rules of the create-list form under Robolectric, with a signed-in user and a fresh
 * ApiStandIn server for each test. open() signs in, builds the activity from its createIntent and
 * returns it fully set up. bookmarkLists() reads the bookmark lists back through the activity's
 * own listService, so a test can prove that nothing was created. The tests cover three things: the
 * Add button following the name field, the form still reacting after a stop and restart, and a
 * failed create being reported in a dialog while the activity stays open.
 */
package com.pridetix.geocaching.intro.activities

import android.app.Activity.RESULT_CANCELED
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.dialogs.MessageDialogFragment
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.welviro.api.list.ListService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// J12 create a list, the rules the form rests on: no list without a name, and a create the server fails is told
// while the form stays open for another try (the job itself: AddGeocacheToListActivityTest).
@RunWith(RobolectricTestRunner::class)
class CreateListActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    private fun open(): CreateListActivity {
        signInAna()
        val intent = CreateListActivity.createIntent(RuntimeEnvironment.getApplication(), "Lists")
        return Robolectric.buildActivity(CreateListActivity::class.java, intent).setup().get()
    }

    /**
     * Blocks on the first emission of the Rx call and keeps only the list names. The arguments 0
     * and 100, with update sort and the BOOKMARK type, are passed as the call takes them.
     */
    private fun bookmarkLists(activity: CreateListActivity) =
        activity.listService.lists(0, 100, ListService.ListSortType.SORT_UPDATED, ListService.ListType.BOOKMARK)
            .toBlocking().first().data.map { it.name }

    @Test
    fun aNameLeftEmptyCreatesNoList() {
        val activity = open()
        val name = activity.findViewById<TextView>(R.id.edit_name)
        val add = activity.findViewById<View>(R.id.button_add)
        name.text = "Draft"
        assertTrue(add.isEnabled)
        name.text = ""
        assertFalse(add.isEnabled)
        // Done on the keyboard is a second way to submit, apart from the disabled button. With an
        // empty name it must not create a list or finish the screen.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Gives the activity up to 1000 ms to finish; the assertion after it is what proves it did
        // not.
        idleUntil(1_000) { activity.isFinishing }
        assertFalse(activity.isFinishing)
        // Sorted, so the check does not depend on the update-time order of the fetch. Only the two
        // lists already there remain, so no "Draft" list was added.
        assertEquals(listOf("Harbor day", "Weekend hikes"), bookmarkLists(activity).sorted())
    }

    // Leaving the screen and coming back keeps the form live: a name typed then still enables Add.
    @Test
    fun theFormStillAnswersAfterTheScreenComesBack() {
        signInAna()
        val intent = CreateListActivity.createIntent(RuntimeEnvironment.getApplication(), "Lists")
        val controller = Robolectric.buildActivity(CreateListActivity::class.java, intent).setup()
        // The whole pause, stop, restart, start, resume cycle runs on one instance. The text
        // listener must therefore still be attached after it for Add to turn on.
        controller.pause().stop().restart().start().resume()
        val activity = controller.get()
        activity.findViewById<TextView>(R.id.edit_name).text = "Rainy day caches"
        assertTrue(activity.findViewById<View>(R.id.button_add).isEnabled)
    }

    @Test
    fun aCreateTheServerFailsIsToldAndTheFormStaysOpen() {
        val activity = open()
        activity.findViewById<TextView>(R.id.edit_name).text = "Rainy day caches"
        // With the server stopped, the create request cannot succeed, while the name is already
        // filled in and Add is enabled.
        standIn.stop()
        activity.findViewById<View>(R.id.button_add).performClick()
        // The error arrives asynchronously as a MessageDialogFragment tagged "dialog"; the test
        // waits until it is attached.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("dialog") is MessageDialogFragment }
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as MessageDialogFragment
        // The dialog keeps its title in the "extra_title" argument.
        assertEquals(activity.getString(R.string.unable_create_list), dialog.requireArguments().getString("extra_title"))
        assertFalse(activity.isFinishing)
        // No result was set, so whoever opened the form would see RESULT_CANCELED.
        assertEquals(RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.findViewById<View>(R.id.button_add).isEnabled)
    }
}
