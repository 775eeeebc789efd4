/*
 * Hosts a Compose screen for editing one geocache, identified by a code passed as an intent extra.
 * onCreate injects the view-model factory, starts loading the cache in the lifecycle scope, and
 * then sets content that redraws from the view model's StateFlow of view states. In the Loading
 * state, a scrolling list of field items is drawn, with a loading overlay added while the view
 * model reports isLoading. The Saved state shows a toast, returns RESULT_OK and closes the
 * activity. The helper composables below, a date row with a modal picker, a text section with a
 * character counter, a checkbox and a radio grid, take their colours from GeoColors and use the
 * same view model where they need it.
 */
package com.pridetix.geocaching.intro.geocachedetails.editcache

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RadioButton
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.pridetix.geocaching.intro.App
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.ui.componentlibrary.CheckboxState
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.ui.compose.CheckboxRow
import com.pridetix.geocaching.intro.ui.compose.ErrorContent
import com.pridetix.geocaching.intro.ui.compose.GeoColors
import com.pridetix.geocaching.intro.ui.compose.GeoTheme
import com.pridetix.geocaching.intro.ui.compose.LoadingContent
import com.pridetix.geocaching.intro.ui.compose.ProgressIndicator
import com.pridetix.geocaching.intro.ui.compose.TextEntryFieldComposable
import com.pridetix.geocaching.intro.ui.compose.currentTypography
import com.pridetix.geocaching.intro.ui.compose.toColor
import com.pridetix.geocaching.intro.util.requireStringExtra
import com.pridetix.geocaching.intro.util.toDateTimeDefaultFormat
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class EditCacheActivity : Activity() {

    /**
     * Set by App.component.inject in onCreate. It must be assigned before viewModel is first read,
     * or the lateinit access throws UninitializedPropertyAccessException.
     */
    lateinit var vmFactory: ViewModelProvider.Factory

    private val viewModel: EditGeocacheViewModel by viewModels { vmFactory }

    /**
     * Read from the launching intent on first use. The key must match the one written by
     * newIntent.
     */
    private val geocacheCode by lazy {
        intent.requireStringExtra("geocacheCode")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before anything touches viewModel, because the delegate needs
        // vmFactory.
        App.component.inject(this)
        supportActionBar?.u(true)

        // The load runs in a coroutine tied to the activity lifecycle, so it is cancelled when the
        // activity is destroyed. It is launched before setContent, and the screen renders whatever
        // state the flow holds until then.
        lifecycleScope.launch {
            viewModel.loadGeocache(geocacheCode, true)
        }
        setContent {
            DrawEditCacheScreen(viewModel.viewState, viewModel)
        }
    }

    @Composable
    private fun DrawEditCacheScreen(
        state: StateFlow<EditGeocacheViewState>,
        viewModel: EditGeocacheViewModel
    ) {
        // collectAsState subscribes to the StateFlow, so every new view state emitted by the view
        // model recomposes this function and re-picks the branch below.
        val viewState by state.collectAsState()
        var hasLoaded = viewModel.isPremiumOnly
        // The labels are resolved through getString on each recomposition and passed down to the
        // item composables.
        val name = getString(R.string.name)
        val placedBy = getString(R.string.placed_by)
        val placedDate = getString(R.string.placed_date)
        val description = getString(R.string.description)
        val hint = getString(R.string.hint)
        val premiumOnly = getString(R.string.premium_only_check)
        val difficulty = getString(R.string.difficulty)
        val terrain = getString(R.string.terrain)
        val showLoadingScreen = viewModel.isLoading

        // Only the Loading branch draws the editable form. Error and Empty show fixed
        // placeholders, and Saved draws nothing and only runs its one-off effect.
        when (viewState) {
            is EditGeocacheViewState.Loading -> {
                Box(Modifier.fillMaxWidth()) {
                    // The list fills the Box, and the optional LoadingContent is drawn after it,
                    // so it sits on top, centred over the form.
                    LazyColumn(
                        Modifier
                            .background(GeoTheme.colors.background.toColor())
                            .fillMaxWidth()
                    ) {
                        item {
                            ProgressIndicator()
                        }
                        item {
                            NameItem(
                                this@EditCacheActivity,
                                name,
                                viewModel
                            )
                        }
                        item { PlacedByItem(this@EditCacheActivity, placedBy, viewModel) }
                        item { PlacedDateItem(this@EditCacheActivity, placedDate, viewModel) }
                        item { DescriptionItem(viewModel, this@EditCacheActivity, description) }
                        item { HintItem(this@EditCacheActivity, hint, viewModel) }
                        // The premium-only item is added only when the view model allows editing
                        // that flag, so the list has one item fewer otherwise.
                        if (viewModel.canEditPremiumOnly) {
                            item {
                                PremiumOnlyItem(this@EditCacheActivity, premiumOnly, hasLoaded, viewModel)
                            }
                        }
                        item { DifficultyItem(this@EditCacheActivity, difficulty) }
                        item { TerrainItem(this@EditCacheActivity, terrain) }
                        item { SaveButtonItem(viewModel, this@EditCacheActivity) }
                    }
                    if (showLoadingScreen) {
                        LoadingContent(Modifier.align(Alignment.Center), R.string.loading)
                    }
                    // The toast is raised during composition from the view model's current text,
                    // which is then passed to clearToastMessage. A later recomposition shows a
                    // toast again only if the view model still holds non-empty text.
                    if (viewModel.toastMessage.isNotEmpty()) {
                        Toast.makeText(this@EditCacheActivity, viewModel.toastMessage, Toast.LENGTH_SHORT).show()
                        viewModel.clearToastMessage()
                    }
                }
            }

            is EditGeocacheViewState.Error -> {
                ErrorContent(null)
            }

            is EditGeocacheViewState.Empty -> {
                ProgressIndicator()
            }

            is EditGeocacheViewState.Saved -> {
                // Keying on Unit runs this block once while the Saved branch stays in composition,
                // so recompositions do not repeat the toast, setResult or finish.
                LaunchedEffect(Unit) {
                    Toast.makeText(
                        this@EditCacheActivity,
                        this@EditCacheActivity.getString(R.string.saved_successfully),
                        Toast.LENGTH_SHORT
                    ).show()
                    // RESULT_OK is set before finish so the caller receives it as the activity
                    // result.
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    /**
     * Shows a labelled row with the formatted date. Tapping the date opens DatePickerModal, and
     * both of the modal's callbacks only hide it again. The modal takes its initial date from the
     * activity's viewModel.placedDate, not from selectedDate, which is used only for the displayed
     * text.
     */
    @Composable
    private fun EditCacheDatePicker(
        datePickerTitle: String = "",
        selectedDate: String
    ) {
        var showDPicker by remember { mutableStateOf(false) }
        // Keyed on selectedDate, so the formatting runs again only when the incoming string
        // changes.
        val monthUtc = remember(selectedDate) {
            var formattedDate = ""
            try {
                val dateTime = selectedDate.toDateTimeDefaultFormat()
                // The pattern gives a short month name, a two-digit day and a four-digit year in
                // the device locale. The UTC zone keeps the shown day equal to the parsed
                // instant's UTC calendar day, whatever the device time zone.
                val monthFormat: DateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                formattedDate = monthFormat.format(dateTime)
            } catch (e: Exception) {
                // an unparsable date leaves the text empty
            }
            formattedDate
        }
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .background(GeoColors.current.surface.toColor(), RoundedCornerShape(6.dp))
                .border(1.dp, GeoColors.current.border.toColor(), RoundedCornerShape(6.dp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "$datePickerTitle:",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .weight(1f),
                color = GeoColors.current.textPrimary.toColor()
            )
            Text(
                text = monthUtc,
                modifier = Modifier
                    .clickable { showDPicker = true }
                    .padding(end = 8.dp)
                    .background(GeoColors.current.background.toColor(), RoundedCornerShape(4.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                color = GeoColors.current.textPrimary.toColor()
            )

            // The modal is emitted inside the Row only while showDPicker is true. Clearing the
            // flag in either callback removes the dialog.
            if (showDPicker) {
                DatePickerModal(
                    onDateSelected = { showDPicker = false },
                    onDismiss = { showDPicker = false },
                    vm = viewModel
                )
            }
        }
    }

    /**
     * Thin wrapper that packs the label, checked flag and callback into a CheckboxState for
     * CheckboxRow. The caller owns the checked value and must update it in onCheckElement for the
     * box to change.
     */
    @Composable
    private fun EditPremiumCheckbox(
        labelText: String,
        checked: Boolean,
        onCheckElement: (Boolean) -> Unit
    ) {
        CheckboxRow(
            CheckboxState(checked, labelText, onCheckedChange = onCheckElement)
        )
    }

    @Composable
    private fun EditTextSection(
        textFieldTitle: String,
        textFieldDescription: String?,
        onValueChange: (String) -> Unit,
        isMultiLine: Boolean = false,
        enableLines: Boolean = false,
        lineCount: Int = 5,
        charLimit: Int? = null
    ) {
        // When enableLines is set, the description is treated as HTML and flattened to plain text
        // with legacy parsing. Otherwise it is used as given, with null becoming an empty string.
        val safeDescription = if (enableLines && textFieldDescription != null) {
            HtmlCompat.fromHtml(textFieldDescription, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        } else {
            textFieldDescription ?: ""
        }

        // Remembered without a key, so the field keeps its first value. A later change to
        // textFieldDescription does not reset the text the user is editing.
        val currentText = remember { mutableStateOf(safeDescription) }
        // The field is always multi-line, capped at lineCount visible lines (5 by default). Each
        // edit is trimmed to charLimit before it reaches both the local state and onValueChange,
        // so the two always agree.
        val textFieldState = TextEntryFieldState(
            label = textFieldTitle,
            text = currentText,
            onTextChanged = { newText ->
                // input beyond charLimit is cut off
                val limitedText = if (charLimit != null) newText.take(charLimit) else newText
                currentText.value = limitedText
                onValueChange(limitedText)
            },
            singleLine = false,
            maxLines = lineCount
        )
        Column {
            TextEntryFieldComposable(
                textFieldState,
                Modifier.padding(bottom = (if (charLimit != null) 0 else 12).dp),
                true
            )
            if (charLimit != null) {
                // Shows used and allowed characters. For example, with charLimit 10, pasting 14
                // characters keeps the first 10 and shows "10/10".
                Text(
                    text = "${currentText.value.length}/$charLimit",
                    modifier = Modifier
                        .padding(end = 16.dp, bottom = 12.dp)
                        .fillMaxWidth(),
                    textAlign = TextAlign.End,
                    style = currentTypography().caption,
                    color = GeoColors.current.textSecondary.toColor()
                )
            }
        }
    }

    /**
     * Draws a titled card that shows selectedOption as text above a two-column radio grid of
     * options. The optional modifier is passed through to the grid, not applied to the card.
     */
    @Composable
    private fun RadioButtonMultipleSelector(
        title: String,
        selectedOption: String,
        options: List<Any>,
        modifier: Modifier? = null
    ) {
        Column(
            modifier = Modifier
                .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 12.dp)
                .fillMaxWidth()
                .background(GeoColors.current.surface.toColor(), RoundedCornerShape(4.dp))
                .padding(12.dp)
        ) {
            Text(
                text = "$title:",
                modifier = Modifier.padding(start = 12.dp),
                color = GeoColors.current.textSecondary.toColor()
            )
            Text(
                text = selectedOption,
                modifier = Modifier
                    .padding(start = 12.dp),
                fontSize = currentTypography().caption.fontSize,
                color = GeoColors.current.textSecondary.toColor()
            )
            RadioButtonGrid(modifier, title, options)
        }
    }

    /**
     * Lays options out in two fixed columns, inside a 240 dp square when no modifier is given. The
     * current choice lives only in this composable's remembered state and starts as null, so no
     * button is selected at first. Options are matched with ==, and tapping either the button or
     * its label selects the option.
     */
    @Composable
    fun RadioButtonGrid(
        modifier: Modifier? = null,
        title: String,
        options: List<Any>
    ) {
        var selectedOptionEditable by remember { mutableStateOf<Any?>(null) }
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = modifier ?: Modifier.size(240.dp)
        ) {
            items(options) { option ->
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(
                        selected = option == selectedOptionEditable,
                        onClick = {
                            selectedOptionEditable = option
                        }
                    )
                    Text(
                        text = option.toString(),
                        modifier = Modifier
                            .clickable {
                                selectedOptionEditable = option
                            }
                    )
                }
            }
        }
    }

    /**
     * Material 3 date dialog that opens on the cache's placed date. For example, at UTC+2 and
     * 01:00 local time (23:00 UTC the previous day), the bound is 01:00 UTC today, so today's UTC
     * midnight passes and tomorrow's does not. The confirm slot is delegated to
     * DatePickerActionContent, which receives the picker state, the view model and both callbacks.
     * Cancel only calls onDismiss.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun DatePickerModal(
        onDateSelected: (Long?) -> Unit,
        onDismiss: () -> Unit,
        vm: EditGeocacheViewModel
    ) {
        // Start with the cache's placed date
        val datePickerState = rememberDatePickerState(
            initialSelectedDateMillis = vm.placedDate.toDateTimeDefaultFormat().time,
            selectableDates = object : SelectableDates {
                // Only instants up to the local wall-clock time, read as UTC, can be picked, so
                // future days are disabled. Today's UTC midnight is at or before that, so today
                // stays selectable.
                override fun isSelectableDate(utcTimeMillis: Long): Boolean =
                    utcTimeMillis <= System.currentTimeMillis().let { it + TimeZone.getDefault().getOffset(it) }
            }
        )
        // Colours are computed once per composition and handed to the dialog, separately from the
        // inner DatePicker.
        val colors = datePickerColors()

        DatePickerDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                DatePickerActionContent(datePickerState, vm, onDateSelected, onDismiss)
            },
            dismissButton = {
                TextButton(onClick = onDismiss) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            colors = colors,
            content = {
                DatePicker(state = datePickerState)
            }
        )
    }

    companion object {
        fun newIntent(context: Context, geocacheCode: String): Intent = Intent(
            context,
            EditCacheActivity::class.java
        ).apply {
            putExtra("geocacheCode", geocacheCode)
        }
    }
}
