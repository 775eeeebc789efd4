/*
 * Checks that a CursorAdapter fed an Observable of one two-row MatrixCursor exposes those rows as
 * items built by its readItem.
 */
package app.adapter

import android.database.Cursor
import android.database.MatrixCursor
import android.view.ViewGroup
import com.pridetix.geocaching.intro.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.Observable

@RunWith(RobolectricTestRunner::class)
class CursorAdapterTest {

    @Test
    fun theDeliveredCursorsRowsAreShown() {
        val rows = MatrixCursor(arrayOf("_id", "name")).apply {
            addRow(arrayOf<Any>(1, "Alpine"))
            addRow(arrayOf<Any>(2, "Harbor"))
        }
        // onCreateViewHolder throws because no rows are ever laid out; only itemCount and getItem
        // are exercised.
        val adapter = object : CursorAdapter<String, BindingViewHolder<String>>(Observable.just<Cursor>(rows)) {
            override fun readItem(cursor: Cursor): String? = cursor.getString(1)
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<String> =
                throw UnsupportedOperationException()
        }
        // The cursor is delivered through the Observable, so the test waits up to 5000 ms for
        // itemCount to reach 2 before asserting.
        idleUntil(5_000) { adapter.itemCount == 2 }
        assertEquals(2, adapter.itemCount)
        // readItem reads column 1, name, so position 1 is the second row, Harbor.
        assertEquals("Harbor", adapter.getItem(1))
    }
}
