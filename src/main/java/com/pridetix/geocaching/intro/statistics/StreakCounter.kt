/*
 * Horizontal layout that inflates a streak view binding and fills its title and day count from the
 * CARD_ATTRS styled attributes. setCount later replaces both values with a count and its plural
 * label.
 */
package com.pridetix.geocaching.intro.statistics

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.ui.binding.StreakCountViewBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.layoutInflaterOf
import java.util.Locale

class StreakCounter
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    val binding: StreakCountViewBinding

    init {
        binding = StreakCountViewBinding.inflate(layoutInflaterOf(this), this)
        // The typed array is recycled in the finally block, so it is released even if reading an
        // attribute throws.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.CARD_ATTRS, 0, 0)

        try {
            val title = a.getString(R.styleable.CARD_ATTRS_title)
            val number = a.getString(R.styleable.CARD_ATTRS_number)

            binding.streakTitle.text = title
            binding.streakNumberOfDays.text = number
        } finally {
            a.recycle()
        }

        orientation = HORIZONTAL
    }

    fun setCount(count: Int) {
        binding.streakNumberOfDays.text = String.format(Locale.getDefault(), "%d", count)
        // getQuantityText picks the plural form from count, e.g. 1 versus 5, while the digits
        // above are formatted for the default locale.
        binding.streakTitle.text = resources.getQuantityText(R.plurals.current_geocaching_streak, count)
    }
}
