/*
 * Draws a card with one full-width clickable row holding a Ghost-type button labelled with the
 * delete_log string, for the DeleteState.Ghost case. Both the row and the button send
 * LogActivityAction.GhostDeleteClicked with the log taken from state, so a tap on either reaches
 * onAction with the same action. Each click lambda is cached separately under its own composer.V
 * group. The column and row nodes opened by composer.G() are closed in reverse order by the two
 * composer.v() calls.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.q2_2
import androidx.compose.foundation.layout.y_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.i5_2
import androidx.compose.runtime.i_2
import androidx.compose.runtime.v_2
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonComponents
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonParams
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.ComposeHelpers

import m2.h_2

/**
 * Displays the delete button for the Ghost delete state.
 */
internal class DeleteLogButton(
    private val onAction: (LogActivityAction) -> Unit,
    private val state: DeleteState
) : (Composer, Int) -> Unit {

    /**
     * The body is skipped, with only composer.K() called, when the low two bits of changed are 2
     * and composer.j() is true; otherwise the whole card is rebuilt.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0x3) == 0x2 && composer.j()) {
            composer.K()
        } else {
            if (v_2.P()) {
                v_2.Y(1457246815, changed, -1, "com.pridetix.geocaching.intro.geocacheactivity.ActivityScreen.<anonymous>.<anonymous> (LogActivityFragment2.kt:487)")
            }
            // Unlike the card in CancelDeleteButtons, the background modifier goes to the column
            // directly, with no padding applied to it.
            val background = BackgroundKt.c(
                Modifier,
                ComposeHelpers.toComposeColor(AppTheme.Companion.colors(composer, 6).cardBackground, composer, 0),
                androidx.compose.foundation.shape.h_2.d(h_2.g(4f))
            )

            // Column holding the button row
            val columnPolicy = y_2.a(Arrangement.m(), Alignment.k(), composer, 0)
            val columnKeyHash = i_2.b(composer, 0).hashCode()
            val columnLocals = composer.r()
            val columnModifier = ComposedModifierKt.e(composer, background)
            val nodeFactory = ComposeUiNode.Companion
            val columnConstructor = nodeFactory.a()
            // i_2.d() is called if composer.k() returns null, before the column node is opened.
            if (composer.k() == null) {
                i_2.d()
            }
            composer.G()
            if (composer.g()) {
                composer.L(columnConstructor)
            } else {
                composer.s()
            }
            val columnUpdater = i5_2.a(composer)
            i5_2.b(columnUpdater, columnPolicy, nodeFactory.c())
            i5_2.b(columnUpdater, columnLocals, nodeFactory.e())
            val setColumnKeyHash = nodeFactory.b()
            // The key hash is written only on the columnUpdater.g() path or when columnUpdater.B()
            // holds a different value.
            if (columnUpdater.g() || columnUpdater.B() != columnKeyHash) {
                columnUpdater.t(columnKeyHash)
                columnUpdater.J(columnKeyHash, setColumnKeyHash)
            }
            i5_2.b(columnUpdater, columnModifier, nodeFactory.d())

            // Full-width clickable row
            val fullWidth = SizeKt.h(Modifier, 0.0f, 1, null)
            composer.V(-75910131)
            // The row click depends on both onAction and state. If either changes, the value from
            // composer.B() is replaced by a new lambda through composer.t; otherwise the stored
            // one is kept.
            val rowClickChanged = composer.U(onAction) or composer.D(state)
            var rowClick = composer.B()
            if (rowClickChanged || rowClick == Composer.Empty) {
                // The cast to DeleteState.Ghost runs at click time, so a click while state holds
                // another type throws ClassCastException.
                rowClick = { onAction(LogActivityAction.GhostDeleteClicked((state as DeleteState.Ghost).log)) }
                composer.t(rowClick)
            }
            @Suppress("UNCHECKED_CAST")
            val onRowClick = rowClick as () -> Unit
            composer.P()
            // The clickable modifier is built on fullWidth, so taps anywhere across the row width
            // trigger the action, not just on the button.
            val clickableRow = ClickableKt.h(fullWidth, false, null, null, null, onRowClick, 15, null)
            // The row node is opened only after the click lambda's group is closed with
            // composer.P(), so that V/P pair is not nested inside the row node.
            val rowPolicy = q2_2.b(Arrangement.l(), Alignment.l(), composer, 0)
            val rowKeyHash = i_2.b(composer, 0).hashCode()
            val rowLocals = composer.r()
            val rowModifier = ComposedModifierKt.e(composer, clickableRow)
            val rowConstructor = nodeFactory.a()
            if (composer.k() == null) {
                i_2.d()
            }
            composer.G()
            if (composer.g()) {
                composer.L(rowConstructor)
            } else {
                composer.s()
            }
            val rowUpdater = i5_2.a(composer)
            i5_2.b(rowUpdater, rowPolicy, nodeFactory.c())
            i5_2.b(rowUpdater, rowLocals, nodeFactory.e())
            val setRowKeyHash = nodeFactory.b()
            if (rowUpdater.g() || rowUpdater.B() != rowKeyHash) {
                rowUpdater.t(rowKeyHash)
                rowUpdater.J(rowKeyHash, setRowKeyHash)
            }
            i5_2.b(rowUpdater, rowModifier, nodeFactory.d())

            // textColor is passed to ButtonParams as the raw theme value, without
            // ComposeHelpers.toComposeColor, unlike the background above.
            val textColor = AppTheme.Companion.colors(composer, 6).textColor
            composer.V(762640108)
            // A second lambda with the same effect as the row's is cached under its own group id,
            // so the button and the row keep separate stored values.
            val buttonClickChanged = composer.U(onAction) or composer.D(state)
            var buttonClick = composer.B()
            if (buttonClickChanged || buttonClick == Composer.Empty) {
                buttonClick = { onAction(LogActivityAction.GhostDeleteClicked((state as DeleteState.Ghost).log)) }
                composer.t(buttonClick)
            }
            @Suppress("UNCHECKED_CAST")
            val onButtonClick = buttonClick as () -> Unit
            composer.P()
            // The button's onClick repeats the row action; changing one without the other makes
            // taps on the row and on the button behave differently.
            ButtonComponents.Button(
                ButtonParams(
                    text = R.string.delete_log,
                    buttonType = ButtonType.Ghost,
                    colorOverride = textColor,
                    isLoading = false,
                    onClick = onButtonClick
                ),
                null,
                false,
                composer,
                0,
                6
            )
            // Closes the row first, then the column, matching the two composer.G() calls in
            // reverse order.
            composer.v()
            composer.v()
            if (v_2.P()) {
                v_2.X()
            }
        }
    }
}
