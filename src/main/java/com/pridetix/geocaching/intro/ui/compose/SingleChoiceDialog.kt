/*
 * Shows a modal dialog that lists SortOption values as radio buttons under a title and reports
 * each pick to the caller. The highlighted option is kept in local remembered state, so a tap
 * updates the highlight at once and then calls onSelect. Closing by back press or by a tap outside
 * only calls onDismissAttempt and reports no choice.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.pridetix.geocaching.intro.profile.hidesandfinds.SortOption
import com.pridetix.geocaching.intro.ui.compose.buttons.SortOptionRadioButton

@Composable fun <T : SortOption> SingleChoiceDialog(
    currentSelection: T,
    onDismissAttempt: () -> Unit,
    title: String,
    sortByOptions: Array<T>,
    onSelect: (T) -> Unit
) {
    // This is seeded from currentSelection on the first composition only, so later changes to
    // currentSelection do not move the highlight while this dialog stays in composition.
    val selected = remember {
        mutableStateOf<T>(currentSelection)
    }

    Dialog(
        onDismissRequest = { onDismissAttempt() },
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        Surface(
            modifier = Modifier.width(300.dp),
            shape = RoundedCornerShape(4.dp),
            color = AppTheme.colors.background.asColor()
        ) {
            Column(
                modifier = Modifier
                    .padding(10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.padding(start = 8.dp),
                    text = title,
                    color = AppTheme.colors.textPrimary.asColor(),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.SemiBold
                )

                Spacer(modifier = Modifier.requiredHeight(6.dp))

                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // One radio button is emitted per option, in array order.
                    sortByOptions.map {
                        // Uses ==, so an option is marked when it equals the remembered value, for
                        // example the initial currentSelection.
                        val isSelected = selected.value == it
                        SortOptionRadioButton(it, isSelected) { selectedValue ->
                            selected.value = selectedValue
                            // The dialog does not close itself after a pick; the caller decides in
                            // onSelect whether to hide it.
                            onSelect(selectedValue)
                        }
                    }
                }
            }
        }
    }
}
