package com.pridetix.geocaching.intro.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import com.pridetix.geocaching.intro.StyleableIds

/**
 * Lays the entries of the text array out as rows of two cells: a bullet image in the first column
 * and the entry's text in the second.
 */
class BulletedTextView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyle: Int = 0) : GridLayout(context, attrs, defStyle) {
    init {
        columnCount = 2

        // Indices: 0 text appearance, 1 text lines, 2 bullet padding, 3 bullet drawable
        val ta = context.theme.obtainStyledAttributes(attrs, StyleableIds.ANDROID_ATTRS, defStyle, 0)
        val strings: Array<out CharSequence>
        val bullet: Drawable?
        val textAppearance: Int
        val margin: Int
        try {
            strings = ta.getTextArray(1)
            bullet = ta.getDrawable(3)
            // -1 marks "no text appearance"; the TextViews then keep their default style.
            textAppearance = ta.getResourceId(0, -1)
            margin = ta.getDimensionPixelSize(2, 0)
        } finally {
            ta.recycle()
        }

        for (line in strings) {
            // Add the image as a child to this layout
            val bullet = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setImageDrawable(bullet)
                setPadding(margin, margin, margin, margin)
            }
            this.addView(bullet)

            // Add the text as a child to this layout. The TextView will grow as large
            // as it needs to be to fill the available space in the GridLayout.
            val params = GridLayout.LayoutParams()
            params.width = 0
            params.setGravity(Gravity.FILL_HORIZONTAL)
            val text = TextView(context).apply {
                layoutParams = params
                text = line
                if (textAppearance != -1) {
                    setTextAppearance(context, textAppearance)
                }
            }
            this.addView(text)

            // Set the image size as equal to the text size
            var image = bullet
            // addView has already given the bullet default layout params, so this is not null.
            // lineHeight here is only a first estimate before layout.
            var lParams = image.getLayoutParams()
            lParams.height = text.lineHeight
            image.setLayoutParams(lParams)

            // This global layout listener triggers after the font is sized,
            // and once we know the line height, update the image size to match
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed first so it runs once. Each row registers its own listener.
                    this@BulletedTextView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    var lParams = image.getLayoutParams()
                    // text.layout exists only after a layout pass. The first line's bottom sizes
                    // the bullet to the first row of text.
                    lParams.height = text.layout.getLineBottom(0)
                    image.setLayoutParams(lParams)
                }
            }
            viewTreeObserver.apply {
                // A dead observer throws on addOnGlobalLayoutListener, so the listener is only
                // registered while it is alive.
                if (isAlive) {
                    addOnGlobalLayoutListener(listener)
                }
            }
        }
    }
}
