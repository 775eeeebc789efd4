/*
 * Draws the log form from two inputs and sends every control's action to onInteraction as a
 * LogGeocacheInteraction. It holds no state of its own apart from the scroll position. Fixed draft
 * facts (log type, date) come from DraftState.Draft. The live text, favorite and draft-mode values
 * come from loadingState. Flags on the Draft decide which optional controls appear, so a control
 * changes only when a new state arrives from the handler.
 */
package com.pridetix.geocaching.intro.loggeocache

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import java.text.DateFormat
import kotlinx.coroutines.flow.StateFlow

/** The log types a find log can be switched between on this screen. */
private val switchableLogTypes = listOf(LogType.FOUND_IT, LogType.DID_NOT_FIND_IT, LogType.WRITE_NOTE)

/**
 * The log screen: log type, date, text, favorite point, draft toggle, photo, signature and
 * trackable buttons. Every user action goes to [onInteraction]; posting and saving are the
 * fragment's menu items. The app defines no canned log texts, so [showCannedLogs] offers none.
 */
@Composable
fun LogGeocacheContent(
    state: DraftState,
    thumbnailUrl: String?,
    showCannedLogs: StateFlow<Boolean>,
    loadingState: LogUiState,
    onInteraction: (LogGeocacheInteraction) -> Unit,
    trackableCount: Int
) {
    // Any state other than Draft composes nothing at all, not even the empty column, so the screen
    // stays blank until a draft is present.
    val draftState = state as? DraftState.Draft ?: return
    val draft = draftState.draftEntity.draft
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The log type: find logs may switch between found, not found and note.
        if (draft.logType in switchableLogTypes) {
            // The chip shown as selected is whichever matches draft.logType. A click sends the
            // type's numeric id, not the enum, and the chip moves only when a draft with the new
            // type comes back. Test tags use the enum name, for example log_type_FOUND_IT.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                switchableLogTypes.forEach { logType ->
                    FilterChip(
                        selected = draft.logType == logType,
                        onClick = { onInteraction(LogGeocacheInteraction.LogTypeSelected(logType.id)) },
                        label = { Text(stringResource(GeocacheLogTypeMetadata.fromLogType(logType).logNameRes)) },
                        modifier = Modifier.testTag("log_type_${logType.name}")
                    )
                }
            }
        } else {
            // Any other log type is shown as plain text and cannot be changed from this screen.
            Text(
                stringResource(GeocacheLogTypeMetadata.fromLogType(draft.logType).logNameRes),
                modifier = Modifier.testTag("log_type_${draft.logType.name}")
            )
        }

        // DateFormat.getDateInstance uses the default locale's default date style and the device's
        // time zone, so an instant close to midnight UTC can show as the next or previous local
        // day.
        Text(
            DateFormat.getDateInstance().format(draft.dateLoggedUtc),
            modifier = Modifier.testTag("log_date")
        )

        // The field is controlled: it shows loadingState.logText, and onValueChange only reports
        // the new text, so typed characters appear once the handler sends back an updated state.
        // Text over the limit is not cut off. With a maxLength of 4000, a 4001-character text
        // shows the error colour and the counter reads 4001/4000.
        OutlinedTextField(
            value = loadingState.logText,
            onValueChange = { onInteraction(LogGeocacheInteraction.TextChanged(it)) },
            placeholder = { Text(stringResource(loadingState.hintRes)) },
            isError = loadingState.logText.length > loadingState.maxLength,
            supportingText = { Text("${loadingState.logText.length}/${loadingState.maxLength}") },
            minLines = 5,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("log_text")
        )

        // The checkbox mirrors loadingState.isFavChecked and sends the requested value through
        // CheckedChange.
        if (draftState.shouldShowFavoritePointIcon) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(
                    checked = loadingState.isFavChecked,
                    onCheckedChange = { onInteraction(LogGeocacheInteraction.CheckedChange(it)) },
                    modifier = Modifier.testTag("log_favorite")
                )
                Text(stringResource(R.string.log_add_favorite_point))
            }
        }

        // The switch shows loadingState.isDraftMode, so it flips only after the handler has
        // updated that state in answer to the PhotoEnabled it sends.
        if (draftState.shouldShowDraftToggle) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Switch(
                    checked = loadingState.isDraftMode,
                    onCheckedChange = { onInteraction(LogGeocacheInteraction.PhotoEnabled(it)) },
                    modifier = Modifier.testTag("log_draft_toggle")
                )
                Text(stringResource(R.string.log_save_as_draft), modifier = Modifier.padding(start = 8.dp))
            }
        }

        // The photo button is always present; the signature and trackable buttons depend on the
        // Draft's flags.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(
                onClick = { onInteraction(LogGeocacheInteraction.PhotoClick) },
                modifier = Modifier.testTag("log_photo")
            ) { Text(stringResource(R.string.add_photo)) }
            if (draftState.shouldShowSignatureIcon) {
                OutlinedButton(
                    onClick = { onInteraction(LogGeocacheInteraction.SignatureClick) },
                    modifier = Modifier.testTag("log_signature")
                ) { Text(stringResource(R.string.add_signature)) }
            }
            // The count is added only when it is positive. A count of 3 gives the label followed
            // by " (3)", and 0 gives the bare label.
            if (draftState.shouldShowTrackableIcon) {
                OutlinedButton(
                    onClick = { onInteraction(LogGeocacheInteraction.DialogRequested) },
                    modifier = Modifier.testTag("log_trackables")
                ) { Text(stringResource(R.string.trackables) + if (trackableCount > 0) " ($trackableCount)" else "") }
            }
        }

        // The thumbnail appears only when a URL is given. A load error forwards Coil's throwable
        // as Failure, and a tap sends ThumbnailClick.
        if (thumbnailUrl != null) {
            AsyncImage(
                model = thumbnailUrl,
                contentDescription = stringResource(R.string.view_photo),
                onError = { onInteraction(LogGeocacheInteraction.Failure(it.result.throwable)) },
                modifier = Modifier
                    .size(96.dp)
                    .clickable { onInteraction(LogGeocacheInteraction.ThumbnailClick) }
                    .testTag("log_thumbnail")
            )
        }
    }
}
