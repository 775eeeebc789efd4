/*
 * A single saveable Boolean drives ListFooter. A write from either the button or the footer's
 * callback recomposes the column, and ListFooter redraws from the new value.
 */
package com.pridetix.geocaching.intro.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.componentlibrary.ListFooter

/**
 * Debug preview of ListFooter together with a button that resets the footer's loading flag. The
 * flag starts false; the footer's retry button toggles it.
 */
@Composable
fun DrawListFooterComponentPreview() {
    // rememberSaveable stores the Boolean in saved instance state, so unlike plain remember the
    // flag survives rotation.
    var loading by rememberSaveable { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxSize().background(AppTheme.colors.backgroundColor),
        verticalArrangement = Arrangement.spacedBy(48.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // This only ever sets false, so pressing it while the flag is already false changes
            // nothing.
            Button(
                onClick = { loading = false },
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.buttonDefault,
                    contentColor = AppTheme.colors.buttonContent
                ),
                content = ListFooterComponentPreviewLambdas.stopLoadingLambda
            )
        }
        // The trailing lambda negates the flag on each call: false becomes true, and a second call
        // returns it to false.
        ListFooter(loading, stringResource(R.string.leeo_states_paging_offline)) { loading = !loading }
    }
}
