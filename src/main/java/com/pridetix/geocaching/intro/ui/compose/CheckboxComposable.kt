/*
 * Draws a custom checkbox as a row: a spacer, a tappable square that shows a check mark when
 * checked, then trailing content (link text by default). A tap flips the checked value held in the
 * CheckBoxItem and reports the new value to its listener.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.CheckBoxItem
import com.pridetix.geocaching.intro.ui.componentlibrary.CheckboxIconScale

/**
 * Reusable Checkbox Composable
 *
 * @param checkBox [CheckBoxItem] with text, checked state and listener
 * @param modifier (optional) modifier for the toggleable checkbox row
 * @param contentDescription (optional) semantics content description
 * @param spacerHeight (optional) height of the leading spacer
 * @param content (optional) content shown after the checkbox
 */
@Composable
fun CheckboxComposable(
    checkBox: CheckBoxItem,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    spacerHeight: Dp = 8.dp,
    content: @Composable RowScope.() -> Unit = {
        /* text composable */
        LinkTextComposable(
            text = checkBox.text,
            style = AppTypography().body.merge(
                TextStyle(color = appColor(AppColors().textColor))
            ),
            modifier = Modifier.align(Alignment.CenterVertically),
            enabled = checkBox.enabled
        )
    }
) {
    // The outer row uses a fresh Modifier, so the caller's modifier only reaches the inner
    // toggleable row and never the trailing content.
    Row(modifier = Modifier) {
        // This spacer has height but no width, so it sets a minimum row height (8dp by default)
        // without shifting anything sideways.
        Spacer(
            modifier = Modifier.height(spacerHeight)
        )
        // The tap target covers the square and its gap but not the content. On toggle, the lambda
        // ignores the value toggleable passes in. It inverts the stored value first, then calls
        // onCheckedChange with the new value.
        Row(
            modifier = modifier.padding(end = 16.dp)
                .toggleable(
                    value = checkBox.isChecked.value,
                    role = Role.Checkbox,
                    onValueChange = {
                        checkBox.isChecked.value = !checkBox.isChecked.value
                        checkBox.onCheckedChange(checkBox.isChecked.value)
                    }
                )
                .semantics {
                    // The description is applied only when one is given.
                    if (contentDescription != null) {
                        this.contentDescription = contentDescription
                    }
                }
        ) {
            // Padding comes before size, so the square is 16dp but takes up 56dp by 48dp (24+16+16
            // wide, 16+16+16 tall).
            Surface(
                modifier = Modifier
                    .padding(start = 24.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                shape = RoundedCornerShape(2.dp),
                color = if (checkBox.isChecked.value) {
                    // When checked, the fill matches the border colour, so the square reads as
                    // solid.
                    appColor(AppColors().checkboxChecked)
                } else {
                    /* transparent fill while unchecked */
                    appColor(AppColors().surface).copy(alpha = 0.0f)
                },
                border = BorderStroke(
                    width = 2.dp,
                    color = if (checkBox.isChecked.value) {
                        appColor(AppColors().checkboxChecked)
                    } else {
                        // When unchecked, the fill has zero alpha, so only this border shows.
                        appColor(AppColors().checkboxBorder)
                    }
                ),
                elevation = 0.dp
            ) {
                /* check mark icon */
                if (checkBox.isChecked.value) {
                    // The image has no description of its own, because the row carries the
                    // Role.Checkbox semantics.
                    Image(
                        painter = painterResource(R.drawable.check_checkbox),
                        contentDescription = null,
                        contentScale = CheckboxIconScale(0.77f)
                    )
                }
            }
            // This gap sits inside the toggleable row, so tapping it also toggles.
            Spacer(
                modifier = Modifier.width(8.dp)
            )
        }
        // The content runs in the outer row's RowScope, so the default text centres vertically
        // against the whole row.
        content()
    }
}
