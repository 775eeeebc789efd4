/*
 * Shows the filter settings as rows of a RecyclerView and sends each user change to
 * listener.onOptionSelected. getItemViewType maps each FilterSetting subclass to a layout resource
 * id, onCreateViewHolder turns that id into the matching binding and holder, and onBindViewHolder
 * passes the item with its isEnabled flag to the holder's bind. Collection rows and the event date
 * row send the item unchanged when tapped. Checkbox, switch and text rows send a copy that carries
 * the new value. The adapter never changes its own list, so a row shows a new value only after a
 * new item reaches it through ListAdapter's diffing.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import app.icons.sizeLabel
import app.ui.binding.EventDateFilterBinding
import app.ui.binding.FilterCheckboxBinding
import app.ui.binding.FilterCollectionHolderBinding
import app.ui.binding.FilterEditTextHolderBinding
import app.ui.binding.FilterHidePastEventsBinding
import app.ui.binding.LineSpacerBinding
import app.ui.binding.SectionSpacerBinding
import com.google.android.material.textfield.TextInputEditText
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem.FilterSetting
import com.pridetix.geocaching.intro.types.fromAttribute
import com.pridetix.geocaching.intro.util.ViewUtils
import com.pridetix.geocaching.intro.util.joinCheckedFilterLabels
import com.pridetix.geocaching.intro.util.joinCheckedLabels
import com.pridetix.geocaching.intro.util.joinCheckedLabelsByPref
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Adapter for the filter screen list. Each GeocacheFilterItem is drawn by a holder picked from its
 * subclass, and every user change is sent to listener as a Preference, often a copy carrying the
 * new value.
 */
class FilterAdapter(val listener: CacheTypeListener) :
    ListAdapter<GeocacheFilterItem, FilterViewHolder2>(FilterItemDiffCallback()) {


    /**
     * The layout resource id is also the view type, so each id returned here must be handled by
     * onCreateViewHolder. A subclass that is not listed throws. For example, DifficultyFilter
     * returns R.layout.filter_collection_holder, which is not named in onCreateViewHolder and so
     * reaches its else branch, giving a PreferenceHolder.
     */
    override fun getItemViewType(i: Int): Int {
        return when (getItem(i)) {
            is FilterSetting.AttributeFilter,
            is FilterSetting.GeocacheSizeFilter,
            is FilterSetting.DifficultyFilter,
            is FilterSetting.TerrainFilter,
            is FilterSetting.GeocacheTypeFilter -> {
                R.layout.filter_collection_holder
            }
            is FilterSetting.HideFindsFilter,
            is FilterSetting.HideOwnCachesFilter,
            is FilterSetting.ShowEmptyFizzyCachesFilter,
            is FilterSetting.ShowTrackableCachesFilter -> R.layout.filter_checkbox_holder
            is FilterSetting.MinFavoritesFilter -> R.layout.filter_edit_text_holder
            is FilterSetting.LineBreak -> R.layout.recycler_view_line_spacer
            is FilterSetting.SectionBreak -> R.layout.recycler_view_section_spacer
            is FilterSetting.EventDateFilter -> R.layout.filter_event_date_holder
            is FilterSetting.HidePastEventsFilter -> R.layout.filter_hide_past_events_holder
            else -> throw IllegalStateException("FilterAdapter found an unrecognized GeocacheFilterItem subclass")
        }
    }

    /**
     * Every branch inflates with attachToParent false, because RecyclerView adds the holder's root
     * view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder2 {
        return when (viewType) {
            R.layout.filter_checkbox_holder -> {
                val inflater = LayoutInflater.from(parent.context)
                val frag = FilterCheckboxBinding.inflate(inflater, parent, false)
                CheckboxHolder(frag)
            }
            R.layout.filter_edit_text_holder -> {
                val inflater = LayoutInflater.from(parent.context)
                val frag = FilterEditTextHolderBinding.inflate(inflater, parent, false)
                EditTextHolder(frag)
            }
            R.layout.recycler_view_line_spacer -> {
                val inflater = LayoutInflater.from(parent.context)
                val frag = LineSpacerBinding.inflate(inflater, parent, false)
                LineSpacerHolder(frag)
            }
            R.layout.recycler_view_section_spacer -> {
                val inflater = LayoutInflater.from(parent.context)
                val frag = SectionSpacerBinding.inflate(inflater, parent, false)
                SectionSpacerHolder(frag)
            }
            R.layout.filter_event_date_holder -> {
                val inflater = LayoutInflater.from(parent.context)
                val frag = EventDateFilterBinding.inflate(inflater, parent, false)
                EventDateHolder(frag)
            }
            R.layout.filter_hide_past_events_holder -> {
                val inflater = LayoutInflater.from(parent.context)
                val frag = FilterHidePastEventsBinding.inflate(inflater, parent, false)
                HidePastEventsHolder(frag)
            }
            else -> {
                // The filter_collection_holder id, and any id not matched above, ends here, so the
                // five collection filters share PreferenceHolder.
                val inflater = LayoutInflater.from(parent.context)
                val frag = FilterCollectionHolderBinding.inflate(inflater, parent, false)
                PreferenceHolder(frag)
            }
        }
    }

    override fun onBindViewHolder(holder: FilterViewHolder2, position: Int) {
        // The enabled flag is passed separately from the item, so each holder decides how a
        // disabled row looks.
        holder.bind(getItem(position), getItem(position).isEnabled)
    }

    /** Functioning FilterItem view holder classes begin here */


    inner class PreferenceHolder(private val binding: FilterCollectionHolderBinding) :
        FilterViewHolder2(binding.root) {
        /**
         * Each collection branch sets the same three things: a click listener that forwards the
         * item, the title string, and a summary of the current choices in typeText. The summary is
         * hidden when it is blank.
         */
        override fun bind(item: GeocacheFilterItem, enabled: Boolean) {
            when (item) {
                is FilterSetting.GeocacheTypeFilter -> {
                    binding.root.setOnClickListener {
                        onTypeClick(this@FilterAdapter, item, it)
                    }
                    binding.title.setText(R.string.type)
                    // The label join runs on a fresh ArrayList copy of item.types rather than on
                    // item.types itself.
                    val typesToCheck = ArrayList(item.types)
                    binding.typeText.text = typesToCheck.joinCheckedLabelsByPref(viewContext) { iconRes }
                    // With nothing selected the joined text is blank, so the summary line is
                    // removed (GONE) and the row shows only its title.
                    if (binding.typeText.text.isNotBlank()) {
                        binding.typeText.visibility = View.VISIBLE
                    } else {
                        binding.typeText.visibility = View.GONE
                    }
                }
                is FilterSetting.GeocacheSizeFilter -> {
                    binding.root.setOnClickListener {
                        onSizeClick(this@FilterAdapter, item, it)
                    }
                    binding.title.setText(R.string.size)
                    binding.typeText.text = item.sizes.joinCheckedLabelsByPref(viewContext) {
                        sizeLabel().labelRes
                    }
                    if (binding.typeText.text.isNotBlank()) {
                        binding.typeText.visibility = View.VISIBLE
                    } else {
                        binding.typeText.visibility = View.GONE
                    }
                }
                is FilterSetting.DifficultyFilter -> {
                    binding.root.setOnClickListener {
                        onDifficultyClick(this@FilterAdapter, item, it)
                    }
                    binding.title.setText(R.string.difficulty)
                    // Values are sorted before joining, so an item holding 3 and 1 shows "1, 3"
                    // (in each value's toString form), whatever order they are stored in.
                    binding.typeText.text =
                        item.difficulties.values.sorted().joinToString(", ") { it.toString() }
                    if (binding.typeText.text.isNotBlank()) {
                        binding.typeText.visibility = View.VISIBLE
                    } else {
                        binding.typeText.visibility = View.GONE
                    }
                }
                is FilterSetting.TerrainFilter -> {
                    binding.root.setOnClickListener {
                        onTerrainClick(this@FilterAdapter, item, it)
                    }
                    binding.title.setText(R.string.terrain)
                    binding.typeText.text =
                        item.terrains.values.sorted().joinToString(", ") { it.toString() }
                    if (binding.typeText.text.isNotBlank()) {
                        binding.typeText.visibility = View.VISIBLE
                    } else {
                        binding.typeText.visibility = View.GONE
                    }
                }
                is FilterSetting.AttributeFilter -> {
                    binding.root.setOnClickListener {
                        onAttributeClick(this@FilterAdapter, item, it)
                    }
                    binding.title.setText(R.string.attribute)
                    // Each attribute pref is labelled through fromAttribute(this).label inside the
                    // receiver lambda.
                    binding.typeText.text = item.prefs.joinCheckedLabels(viewContext) {
                        fromAttribute(this).label
                    }
                    if (binding.typeText.text.isNotBlank()) {
                        binding.typeText.visibility = View.VISIBLE
                    } else {
                        binding.typeText.visibility = View.GONE
                    }
                }
                // These items are routed to other holders by getItemViewType, so they draw nothing
                // here.
                FilterSetting.LineBreak,
                is FilterSetting.HideFindsFilter,
                is FilterSetting.HideOwnCachesFilter,
                is FilterSetting.MinFavoritesFilter,
                is FilterSetting.ShowEmptyFizzyCachesFilter,
                is FilterSetting.ShowTrackableCachesFilter,
                is FilterSetting.EventDateFilter,
                is FilterSetting.HidePastEventsFilter,
                FilterSetting.SectionBreak -> Unit
            }

            // Only the text gets the disabled style. The click listener set above stays attached,
            // so tapping a disabled row still forwards the item.
            if (!enabled) {
                ViewUtils.applyDisabledStyle(binding.typeText)
                ViewUtils.applyDisabledStyle(binding.title)
            }

        }

        /* Click handlers for PreferenceHolder live here */

        private fun onTypeClick(adapter: FilterAdapter, item: GeocacheFilterItem, view: View) {
            // The item is forwarded unchanged, so the listener receives the same FilterSetting
            // that was drawn. The cast holds because every branch that sets this listener is a
            // FilterSetting subclass.
            adapter.listener.onOptionSelected(item as FilterSetting)
        }

        private fun onSizeClick(adapter: FilterAdapter, item: GeocacheFilterItem, view: View) {
            adapter.listener.onOptionSelected(item as FilterSetting)
        }

        private fun onDifficultyClick(adapter: FilterAdapter, item: GeocacheFilterItem, view: View) {
            adapter.listener.onOptionSelected(item as FilterSetting)
        }

        private fun onTerrainClick(adapter: FilterAdapter, item: GeocacheFilterItem, view: View) {
            adapter.listener.onOptionSelected(item as FilterSetting)
        }

        private fun onAttributeClick(adapter: FilterAdapter, item: GeocacheFilterItem, view: View) {
            adapter.listener.onOptionSelected(item as FilterSetting)
        }
    }

    inner class CheckboxHolder(private val binding: FilterCheckboxBinding) :
        FilterViewHolder2(binding.root) {
        override fun bind(item: GeocacheFilterItem, enabled: Boolean) {
            // The listener from an earlier bind is removed and the new one attached only after
            // isChecked is set, so drawing the row reports no change.
            binding.checkbox.setOnCheckedChangeListener(null)
            when (item) {
                is FilterSetting.HideFindsFilter -> {
                    // isChecked is set while no listener is attached, which is why the clear above
                    // must come first.
                    binding.checkbox.isChecked = item.isChecked
                    binding.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
                        onHideMyFindsChanged(
                            this@FilterAdapter,
                            item,
                            buttonView,
                            isChecked
                        )
                    }
                    binding.title.setText(R.string.hide_my_finds)
                }
                is FilterSetting.HideOwnCachesFilter -> {
                    binding.checkbox.isChecked = item.isChecked
                    binding.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
                        onHideOwnedByMeChanged(
                            this@FilterAdapter,
                            item,
                            buttonView,
                            isChecked
                        )
                    }
                    binding.title.setText(R.string.hide_owned_by_me)
                }
                is FilterSetting.ShowTrackableCachesFilter -> {
                    binding.checkbox.isChecked = item.isChecked
                    binding.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
                        onTrackablesOnlyChanged(
                            this@FilterAdapter,
                            item,
                            buttonView,
                            isChecked
                        )
                    }
                    binding.title.setText(R.string.feat_trackables_only_title)
                }
                is FilterSetting.ShowEmptyFizzyCachesFilter -> {
                    binding.checkbox.isChecked = item.isChecked
                    binding.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
                        onEmptyGridChanged(
                            this@FilterAdapter,
                            item,
                            buttonView,
                            isChecked
                        )
                    }
                    binding.title.setText(R.string.dt_empty_grid_filter)
                }
                FilterSetting.LineBreak,
                is FilterSetting.AttributeFilter,
                is FilterSetting.DifficultyFilter,
                is FilterSetting.GeocacheSizeFilter,
                is FilterSetting.GeocacheTypeFilter,
                is FilterSetting.MinFavoritesFilter,
                is FilterSetting.TerrainFilter,
                FilterSetting.SectionBreak,
                is FilterSetting.EventDateFilter,
                is FilterSetting.HidePastEventsFilter -> Unit
            }
            // Disabling the checkbox stops the user from toggling it, so no copy is sent for a
            // disabled row.
            if (!enabled) {
                ViewUtils.applyDisabledStyle(binding.title)
                binding.checkbox.isEnabled = false
            }
        }

        /** Click handlers for CheckboxHolder calls live here */

        private fun onHideMyFindsChanged(
            adapter: FilterAdapter,
            item: GeocacheFilterItem,
            button: CompoundButton,
            isChecked: Boolean,
        ) {
            // The copy marks the value as set by the user (isDefault = false) and carries the new
            // state. For example, ticking an unchecked HideFindsFilter sends copy(isDefault =
            // false, isChecked = true).
            adapter.listener.onOptionSelected(
                (item as FilterSetting.HideFindsFilter).copy(isDefault = false, isChecked = isChecked)
            )
        }

        private fun onHideOwnedByMeChanged(
            adapter: FilterAdapter,
            item: GeocacheFilterItem,
            button: CompoundButton,
            isChecked: Boolean,
        ) {
            // Same pattern as the hide-finds handler, applied to HideOwnCachesFilter.
            adapter.listener.onOptionSelected(
                (item as FilterSetting.HideOwnCachesFilter).copy(isDefault = false, isChecked = isChecked)
            )
        }

        private fun onEmptyGridChanged(
            adapter: FilterAdapter,
            item: GeocacheFilterItem,
            button: CompoundButton,
            isChecked: Boolean,
        ) {
            // Same pattern, applied to ShowEmptyFizzyCachesFilter.
            adapter.listener.onOptionSelected(
                (item as FilterSetting.ShowEmptyFizzyCachesFilter).copy(isDefault = false, isChecked = isChecked)
            )
        }

        private fun onTrackablesOnlyChanged(
            adapter: FilterAdapter,
            item: GeocacheFilterItem,
            button: CompoundButton,
            isChecked: Boolean,
        ) {
            // Same pattern, applied to ShowTrackableCachesFilter.
            adapter.listener.onOptionSelected(
                (item as FilterSetting.ShowTrackableCachesFilter).copy(isDefault = false, isChecked = isChecked)
            )
        }
    }

    inner class EditTextHolder(private val binding: FilterEditTextHolderBinding) :
        FilterViewHolder2(binding.root) {
        override fun bind(item: GeocacheFilterItem, enabled: Boolean) {
            when (item) {
                is FilterSetting.MinFavoritesFilter -> {

                    val textEntry = binding.textEntry
                    with(textEntry) {
                        // A minimum of 0 is shown as an empty field, and the watcher below maps a
                        // blank field back to 0, so the two forms match. Any other count, such as
                        // 25, is written with %d in the default locale.
                        if (item.minCount == 0) {
                            setText(R.string.empty_string)
                        } else {
                            val text = String.format(Locale.getDefault(), "%d", item.minCount)
                            setText(text)
                        }
                        // Lets the keyboard's Next action move focus to the following field.
                        setOnEditorActionListener { textView, actionId, keyEvent ->
                            focusNextOnDone(
                                textView,
                                actionId,
                                keyEvent
                            )
                        }
                        // Attaches a watcher that reports each edit as a new MinFavoritesFilter
                        // built from the item bound here.
                        addTextChangedListener(
                            FavoritePointsWatcher(
                                textEntry,
                                this@FilterAdapter,
                                item
                            )
                        )
                    }
                    binding.title.setText(R.string.filter_favorite_points)

                }
                FilterSetting.LineBreak,
                is FilterSetting.AttributeFilter,
                is FilterSetting.DifficultyFilter,
                is FilterSetting.GeocacheSizeFilter,
                is FilterSetting.GeocacheTypeFilter,
                is FilterSetting.HideFindsFilter,
                is FilterSetting.HideOwnCachesFilter,
                is FilterSetting.ShowEmptyFizzyCachesFilter,
                is FilterSetting.ShowTrackableCachesFilter,
                is FilterSetting.TerrainFilter,
                FilterSetting.SectionBreak,
                is FilterSetting.EventDateFilter,
                is FilterSetting.HidePastEventsFilter -> Unit
            }
            // Besides greying the title, the whole text field is disabled and focus is dropped, so
            // the row no longer accepts typing.
            if (!enabled) {
                ViewUtils.applyDisabledStyle(binding.title)
                binding.outlinedTextField.isEnabled = false
                binding.textEntry.clearFocus()
            }
        }

        /** Click handlers for EditTextHolder calls live here */

        private fun focusNextOnDone(
            textView: TextView,
            actionId: Int,
            keyEvent: KeyEvent?,
        ): Boolean {
            // Only IME_ACTION_NEXT is handled, and every other action returns false so the default
            // handling runs. When a forward view exists but refuses focus, the event is consumed.
            // When focus moves, or no view is found, false still lets the framework act.
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                val view = textView.focusSearch(View.FOCUS_FORWARD)
                if (view != null) {
                    if (!view.requestFocus()) {
                        return true // If focus cannot be granted, consume event
                    }
                }
            }
            return false
        }

        inner class FavoritePointsWatcher(
            private val textEntry: TextInputEditText,
            private val adapter: FilterAdapter,
            private val item: GeocacheFilterItem,
        ) : TextWatcher {
            /**
             * On each edit the cursor is moved to the end, a "00" entry is replaced, and then the
             * text is reported if it is a count of up to four digits or is blank.
             */
            override fun afterTextChanged(s: Editable?) {
                // Keep the cursor at the end of the entered text.
                textEntry.setSelection(textEntry.text.toString().length)

                val text = s.toString()

                // setText here runs this watcher again with the new text. The current call then
                // goes on with "00", which passes the digit check below and reports a minCount of
                // 0.
                if (text == "00") {
                    textEntry.setText(R.string.zero_string)
                }

                // Accepted input is non-blank, made only of digits, and at most 4 characters long.
                // For example, "150" sends minCount 150. "12345" or "1a" sends nothing, so the
                // listener keeps the last value it received. Blank text, including spaces only,
                // sends minCount 0 to clear the filter.
                if (text.isNotBlank() && TextUtils.isDigitsOnly(text) && text.length <= 4) {
                    adapter.listener.onOptionSelected(
                        (item as FilterSetting.MinFavoritesFilter).copy(
                            minCount = text.toInt()
                        )
                    )
                } else if (text.isBlank()) {
                    // clear filter
                    adapter.listener.onOptionSelected(
                        (item as FilterSetting.MinFavoritesFilter).copy(
                            minCount = 0
                        )
                    )
                }
            }

            /**
             * Only afterTextChanged acts; this method and onTextChanged are empty because
             * TextWatcher requires them.
             */
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
    }

    /**
     * Spacer rows only show their layout, and bind ignores both the item and the enabled flag.
     */
    class LineSpacerHolder(private val binding: LineSpacerBinding) :
        FilterViewHolder2(binding.root) {
        override fun bind(item: GeocacheFilterItem, enabled: Boolean) {
        }
    }

    /**
     * Like LineSpacerHolder, bind does nothing and the layout alone gives the gap.
     */
    class SectionSpacerHolder(private val binding: SectionSpacerBinding) :
        FilterViewHolder2(binding.root) {
        override fun bind(item: GeocacheFilterItem, enabled: Boolean) {
        }
    }

    inner class EventDateHolder(private val binding: EventDateFilterBinding) :
        FilterViewHolder2(binding.root) {
        /**
         * The button label depends on which dates are set. With both dates set, it uses the
         * date_range string. With only startDate set, it shows that date alone. Otherwise it shows
         * any_day, even when only endDate is set. The enabled flag is not used here.
         */
        override fun bind(item: GeocacheFilterItem, enabled: Boolean) {
            when (item) {
                is FilterSetting.EventDateFilter -> {

                    val startDate: LocalDate? = item.selection.startDate
                    val endDate: LocalDate? = item.selection.endDate
                    // "MMM d" gives an abbreviated month and a day, for example "Mar 3" in an
                    // English locale. Month names follow the default locale.
                    val formatter = DateTimeFormatter.ofPattern("MMM d", Locale.getDefault())

                    val button: TextView = binding.eventDateCalendarButton
                    with(button) {
                        text = if (startDate != null && endDate != null) {

                            // Within one month the end date shows its day only, so 3 to 9 March
                            // becomes "Mar 3" and "9". Across months both dates are in full, so 28
                            // March to 2 April becomes "Mar 28" and "Apr 2". The same month in
                            // different years also gets both in full, because the year is compared
                            // too.
                            if ((startDate.month == endDate.month) && (startDate.year == endDate.year)) {
                                context.getString(
                                    R.string.date_range,
                                    formatter.format(startDate),
                                    DateTimeFormatter.ofPattern("d").format(endDate)
                                )
                            } else {
                                context.getString(
                                    R.string.date_range,
                                    formatter.format(startDate),
                                    formatter.format(endDate)
                                )
                            }
                        } else if (startDate != null) {
                            formatter.format(startDate)
                        } else {
                            context.getString(R.string.any_day)
                        }
                        setOnClickListener {
                            openEventDateCalendar(item, this@FilterAdapter, it)
                        }
                    }
                }
                else -> Unit
            }
        }

        /** Click handlers for EventDateHolder calls live here */
        private fun openEventDateCalendar(
            item: GeocacheFilterItem,
            adapter: FilterAdapter,
            view: View,
        ) {
            // This method only logs the current selection under the tag "FilterFragment" and
            // forwards the item unchanged. Any calendar is shown by the listener, not here.
            Log.i(
                "FilterFragment",
                "Opening event date calendar with selection: " + (item as FilterSetting.EventDateFilter).selection
            )
            adapter.listener.onOptionSelected(item)
        }
    }

    inner class HidePastEventsHolder(private val binding: FilterHidePastEventsBinding) :
        FilterViewHolder2(binding.root) {
        override fun bind(item: GeocacheFilterItem, enabled: Boolean) {
            when (item) {
                is FilterSetting.HidePastEventsFilter -> {
                    binding.hidePastEventsSwitch.apply {
                        // The listener from the previous bind is removed before isChecked is
                        // set, so drawing the row reports no change.
                        setOnCheckedChangeListener(null)
                        // The switch mirrors item.isSelected. This is set while no listener is
                        // attached, so binding the row sends nothing.
                        isChecked = item.isSelected
                        setOnCheckedChangeListener { buttonView, isChecked ->
                            onHidePastEventsChanged(
                                this@FilterAdapter,
                                item,
                                buttonView,
                                isChecked
                            )
                        }
                    }

                }
                else -> Unit
            }
        }

        /** Click handlers for HidePastEventsHolder calls live here */
        private fun onHidePastEventsChanged(
            adapter: FilterAdapter,
            item: GeocacheFilterItem,
            button: CompoundButton,
            isChecked: Boolean,
        ) {
            // The copy changes only isSelected. Unlike the checkbox handlers, it does not touch
            // any isDefault flag.
            adapter.listener.onOptionSelected(
                (item as FilterSetting.HidePastEventsFilter).copy(isSelected = isChecked)
            )
        }
    }
}
