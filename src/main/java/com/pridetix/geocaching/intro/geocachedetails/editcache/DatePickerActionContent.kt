/*
 * Composable lambda object that, when invoked, draws one button labelled with the platform's
 * cancel string. Clicking it runs only the onDismiss callback it was given.
 */
package com.pridetix.geocaching.intro.geocachedetails.editcache

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

class DatePickerActionContent(val onDismiss: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        drawActionButton()
    }

    @Composable
    fun drawActionButton() {
        Button(onClick = onDismiss) {
            Text(text = stringResource(id = android.R.string.cancel))
        }
    }
}
