/*
 * Shows a tile in one of two states chosen from two counters: completed, with a checkbox and
 * treasure image, or locked, with a lock image and a finds/available count. Setting either counter
 * calls refreshState, which reaches child views through a per-id cache filled lazily from the
 * layout inflated in init.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ViewIds

class TreasureTileView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val viewCache: HashMap<Int, View> = hashMapOf()
    /**
     * The initializer sets the field without calling the setter, so until a counter is assigned,
     * the children's visibility comes only from the layout.
     */
    var finds: Int = 0
        set(value) {
            field = value
            refreshState()
        }

    var available: Int = 1
        set(value) {
            field = value
            refreshState()
        }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun refreshState() {
        // Ties count as completed: finds 3 of available 3 shows the checkbox and treasure image,
        // while 1 of 3 shows the lock and the text "1/3".
        if (finds >= available) {
            (getCachedView(ViewIds.tile_checkbox) as ImageView).visibility = View.VISIBLE
            (getCachedView(ViewIds.text_treasure_count) as TextView).visibility = View.INVISIBLE
            (getCachedView(ViewIds.image_treasure_locked) as ImageView).visibility = View.INVISIBLE
            (getCachedView(ViewIds.image_treasure) as ImageView).visibility = View.VISIBLE
        } else {
            (getCachedView(ViewIds.tile_checkbox) as ImageView).visibility = View.INVISIBLE
            (getCachedView(ViewIds.text_treasure_count) as TextView).visibility = View.VISIBLE
            (getCachedView(ViewIds.image_treasure_locked) as ImageView).visibility = View.VISIBLE
            (getCachedView(ViewIds.image_treasure) as ImageView).visibility = View.INVISIBLE
            (getCachedView(ViewIds.text_treasure_count) as TextView).text = String.format("%d/%d", finds, available)
        }
    }

    fun setDetailDrawable(@DrawableRes unlockedDrawable: Int) {
        (getCachedView(ViewIds.image_treasure) as ImageView).setImageResource(unlockedDrawable)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_treasure_tile, this, true)
    }

    fun getCachedView(id: Int): View {
        return viewCache.getOrPut(id) { findViewById(id) }
    }
}
