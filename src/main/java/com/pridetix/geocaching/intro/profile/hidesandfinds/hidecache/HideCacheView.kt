/*
 * Builds the hide form as one composable over HideCacheViewModel. It reads the view model's state
 * once per recomposition and draws the sections in a scrolling Scaffold. Text and checkbox edits
 * go straight to view model setters, while navigation, photo and terms actions go out through the
 * callbacks. Three overlays sit outside the Scaffold, each driven by state: the attribute sheet, a
 * full-size photo viewer and a dialog for editing a photo's details. Add mode titles the screen
 * "hide a cache" and adds the terms checkbox and guideline links; otherwise the title is "edit".
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import app.icons.style
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.types.AttributeMetadata
import com.pridetix.geocaching.intro.ui.compose.BackTopBar

/** The hide form: type, name, location, size, ratings, texts, attributes, photos and terms. */
@Composable
fun hideCacheView(
    onBack: () -> Unit,
    onInteraction: (HideCacheEvent) -> Unit,
    onAddCoordinatesClicked: () -> Unit,
    navigateToSelection: (HideSelectionFragment.Mode, String?) -> Unit,
    onViewPhoto: (Uri) -> Unit,
    showPhotoDialog: (Uri) -> Unit,
    viewModel: HideCacheViewModel
) {
    // The State object is kept as well as its value, because the top bar, location, attribute and
    // photo helpers take the State itself.
    val state = viewModel.state.collectAsState()
    val s = state.value
    val context = LocalContext.current
    // canSave() is evaluated again on each recomposition, so the top bar's save action follows the
    // latest state.
    val saveEnabled = rememberUpdatedState(viewModel.canSave())
    // Whether the attribute sheet is open lives only in this composition, not in the view model.
    val attributeSheetVisible = remember { mutableStateOf(false) }
    val isAdd = s.hideMode == HideCacheViewModel.HideMode.ADD

    // Keyed on the view model, so the error-dialog coroutine starts once and restarts only if a
    // different view model is passed.
    LaunchedEffect(viewModel) { ErrorDialogCoroutine(viewModel, context) }

    Scaffold(topBar = {
        BackTopBar(
            title = stringResource(if (isAdd) R.string.hide_a_cache else R.string.edit),
            onBackPress = onBack,
            actions = { with(HideCacheTopBar(state, saveEnabled, onInteraction)) { invoke() } }
        )
    }) { padding ->
        Column(
            Modifier.padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            HideSectionCard {
                // An unset type shows an empty label. The same label is passed on as the current
                // choice when the type picker opens.
                val typeLabel = s.type?.let { stringResource(it.style().labelRes) } ?: ""
                // The type field gets isAdd where the other select fields get true.
                HideCacheSelectField(stringResource(R.string.type), typeLabel, isAdd, { navigateToSelection(HideSelectionFragment.Mode.Type, typeLabel) })
                OutlinedTextField(s.name, viewModel::setName, Modifier.fillMaxWidth().padding(top = 8.dp), label = { Text(stringResource(R.string.name)) }, singleLine = true)
            }
            HideSectionCard {
                // The helper is constructed and then invoked in place to emit its content.
                HideCacheLocationContent(Modifier, context, state, android.graphics.Color.RED, 0x33FF0000, onAddCoordinatesClicked)()
            }
            HideSectionCard {
                // Size hands the picker its name. Difficulty and terrain hand over their resId as
                // a string, or null when unset.
                HideCacheSelectField(stringResource(R.string.size), s.size?.name ?: "", true, { navigateToSelection(HideSelectionFragment.Mode.Size, s.size?.name) })
                HideCacheSelectField(
                    stringResource(R.string.difficulty), s.difficulty?.let { stringResource(it.descriptionResId) } ?: "", true,
                    { navigateToSelection(HideSelectionFragment.Mode.Difficulty, s.difficulty?.resId?.toString()) },
                    rating = s.difficulty?.value, showRating = true
                )
                HideCacheSelectField(
                    stringResource(R.string.terrain), s.terrain?.let { stringResource(it.descriptionResId) } ?: "", true,
                    { navigateToSelection(HideSelectionFragment.Mode.Terrain, s.terrain?.resId?.toString()) },
                    rating = s.terrain?.value, showRating = true
                )
            }
            HideSectionCard {
                OutlinedTextField(s.description, viewModel::setDescription, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.description)) }, minLines = 3)
                OutlinedTextField(s.hint, viewModel::setHint, Modifier.fillMaxWidth().padding(top = 8.dp), label = { Text(stringResource(R.string.hint)) })
            }
            HideSectionCard { AttributesSection(state, viewModel, attributeSheetVisible)() }
            HideSectionCard { HideCacheViewPhotosContent(state, onViewPhoto, viewModel, showPhotoDialog, onInteraction)() }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(s.isPremiumOnly, viewModel::setPremiumOnly)
                Text(stringResource(R.string.premium_only))
            }
            // Terms acceptance and the guideline and terms links are shown only when adding a
            // hide.
            if (isAdd) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(s.isAcceptedTerms, viewModel::setAcceptedTerms)
                    Text(stringResource(R.string.hide_accept_terms))
                }
                Row {
                    TextButton({ onInteraction(HideCacheEvent.ToHideGuidelines) }) { Text(stringResource(R.string.hide_guidelines)) }
                    TextButton({ onInteraction(HideCacheEvent.ToTermsOfService) }) { Text(stringResource(R.string.terms_of_use)) }
                }
            }
        }
    }

    // Choosing attributes both stores them and closes the sheet; dismissing closes it without
    // storing anything.
    if (attributeSheetVisible.value) {
        AttributeSelectionBottomSheet(
            onDismiss = { attributeSheetVisible.value = false },
            selectedAttributes = s.attributes,
            onAttributesSelected = { viewModel.setAttributes(it); attributeSheetVisible.value = false },
            disabledAttributes = if (s.terrain?.value == 1.0) emptySet() else setOf(AttributeMetadata.WHEELCHAIR_ACCESSIBLE)
        )
    }

    // An index outside the photo list gives null from getOrNull, so no viewer is shown. Dismissing
    // the viewer clears the index.
    s.viewingPhotoIndex?.let { s.photos.getOrNull(it) }?.let { photo ->
        Dialog(onDismissRequest = { viewModel.setViewingPhotoIndex(null) }) {
            AsyncImage(model = photo.uri, contentDescription = photo.name, modifier = Modifier.fillMaxWidth())
        }
    }

    // The dialog stays up while editingPhotoIndex is set. Its fields edit draft values in the
    // state, and dismiss and Cancel both go through OnBackFromPhotoDetails.
    if (s.editingPhotoIndex != null) {
        AlertDialog(
            onDismissRequest = OnBackFromPhotoDetails(viewModel),
            confirmButton = { TextButton(OnSavePhotoDetails(viewModel)) { Text(stringResource(R.string.save)) } },
            dismissButton = { TextButton(OnBackFromPhotoDetails(viewModel)) { Text(stringResource(R.string.cancel)) } },
            text = {
                Column {
                    // Name edits go through photoNameChanged, and description edits go through the
                    // OnPhotoDescriptionChanged handler.
                    OutlinedTextField(s.photoNameDraft, { viewModel.photoNameChanged(it) }, label = { Text(stringResource(R.string.name)) }, singleLine = true)
                    OutlinedTextField(s.photoDescriptionDraft, OnPhotoDescriptionChanged(viewModel), label = { Text(stringResource(R.string.description)) })
                }
            }
        )
    }
}
