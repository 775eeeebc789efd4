/*
 * Shows a vertical item with an icon, a title and a count. The values are read once from XML
 * attributes at construction, and the setters below can change them later by writing straight into
 * the binding's views.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.CountItemBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.StyleableIds
import com.pridetix.geocaching.intro.util.layoutInflaterOf

class CountItemView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Kotlin runs property initializers and init blocks in the order they are declared, so binding
     * already exists when the init block below applies the attributes.
     */
    val binding = CountItemBinding.inflate(layoutInflaterOf(this), this)


    init {
        orientation = VERTICAL

        LayoutInflater.from(context)
                .inflate(R.layout.view_count_item, this, true)
        val a = context.theme.obtainStyledAttributes(attrs,
                StyleableIds.CHIP_ATTRS, 0, 0)

        try {
            // The CHIP_ATTRS indices are 0 for count, 1 for icon and 2 for title. A missing icon
            // gives resource id 0, which leaves the ImageView with no image. A missing title or
            // count gives null, which TextView shows as empty text.
            val iconId = a.getResourceId(1, 0)
            val title = a.getString(2)
            val count = a.getString(0)

            binding.countIcon.setImageResource(iconId)
            binding.countTitle.text = title
            binding.countValue.text = count
        } finally {
            // The recycle call sits in finally, so the TypedArray is released even if one of the
            // setters above throws.
            a.recycle()
        }
    }

    fun setCount(value: String) {
        binding.countValue.text = value
    }

    fun setTitle(title: String) {
        binding.countTitle.text = title
    }

    /**
     * The Int overloads take a string resource id, not a number to display, so setCount(5) looks
     * up resource 5.
     */
    fun setCount(resourceId: Int) {
        binding.countValue.setText(resourceId)
    }

    fun setTitle(resourceId: Int) {
        binding.countTitle.setText(resourceId)
    }

    fun setIcon(resourceId: Int) {
        binding.countIcon.setImageResource(resourceId)
    }
}
