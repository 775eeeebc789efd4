/*
 * A full-width header view with a title and a select/deselect button. The button label is chosen
 * by the showSelectAll predicate each time updateText runs. A click first refreshes the label,
 * then hands every registered listener the predicate's result, so listeners learn whether the
 * header is in select-all mode.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.pridetix.geocaching.intro.R
import app.ui.binding.FilterMenuHeaderBinding

class SelectAllHeader(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    val binding = FilterMenuHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The initial value bypasses this setter; init calls updateText for it instead.
     */
    var showSelectAll: () -> Boolean = { true }
        set(value) {
            field = value
            updateText()
        }
    private val listeners = mutableListOf<(Boolean) -> Unit>()


    fun setTitle(title: Int) {
        binding.title.setText(title)
    }

    /**
     * binding, showSelectAll and listeners are initialized above this block, so updateText and the
     * click listener can use them here.
     */
    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        updateText()

        binding.selection.setOnClickListener {
            // The label is refreshed before listeners run; both steps call showSelectAll, so an
            // unchanged predicate gives listeners the value behind the label now shown.
            updateText()
            notifyListeners()
        }
    }
    private fun notifyListeners() {
        // The predicate is called once per listener, in the order the listeners were added.
        listeners.forEach { it.invoke(showSelectAll.invoke()) }
    }

    fun updateText() {
        binding.selection.setText(
            if (showSelectAll.invoke()) {
                R.string.select_all
            } else {
                R.string.deselect_all
            }
        )
    }

    /**
     * Listeners are never removed, and adding the same one twice makes it run twice per click.
     */
    fun addListener(listener: (Boolean) -> Unit) {
        listeners.add(listener)
    }
}
