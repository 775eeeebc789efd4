/*
 * Draws a card for confirming deletion of a log: a column with a question, a warning line, and a
 * row holding a cancel label and a delete label, each clickable. Each click becomes a
 * LogActivityAction passed to onAction. The delete action carries the log taken from state, which
 * must be DeleteState.Normal when it is clicked. The column and the row are each opened by a
 * composer.G() call and closed by one of the two composer.v() calls at the end, so the row and its
 * labels are emitted inside the column.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.f2_2
import androidx.compose.foundation.layout.q2_2
import androidx.compose.foundation.layout.x2_2
import androidx.compose.foundation.layout.y_2
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.i5_2
import androidx.compose.runtime.i_2
import androidx.compose.runtime.v_2
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTextStyles
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.ComposeHelpers

import java.util.Locale

import m2.h_2

import w1.g_2

import x.j_2

/**
 * Displays the delete question with the horizontal CANCEL | DELETE LOG buttons for the Normal delete state.
 */
internal class CancelDeleteButtons(
    private val onAction: (LogActivityAction) -> Unit,
    private val state: DeleteState
) : (Composer, Int) -> Unit {

    /**
     * When the low two bits of changed equal 2 and composer.j() is true, only composer.K() runs
     * and none of the layout is built; any other flag value rebuilds everything. For example,
     * changed = 6 gives 6 and 3 = 2, so the j() result decides, while changed = 1 always builds.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0x3) == 0x2 && composer.j()) {
            composer.K()
        } else {
            // The v_2.P() check guards a pair of calls: v_2.Y here and v_2.X at the end, so both
            // must stay under the same condition.
            if (v_2.P()) {
                v_2.Y(607206873, changed, -1, "com.pridetix.geocaching.intro.geocacheactivity.ActivityScreen.<anonymous>.<anonymous> (LogActivityFragment2.kt:535)")
            }
            // The card fill comes from the theme's cardBackground, converted through
            // ComposeHelpers.toComposeColor, and the shape is built from a 4f value.
            val background = BackgroundKt.c(
                Modifier,
                ComposeHelpers.toComposeColor(AppTheme.Companion.colors(composer, 6).cardBackground, composer, 0),
                androidx.compose.foundation.shape.h_2.d(h_2.g(4f))
            )
            val outerPadding = 16f
            val start = h_2.g(outerPadding)
            val end = h_2.g(outerPadding)
            // outerPadding (16f) is passed for three of the values and 0f for the fourth, and
            // padded is built on top of background, so reordering these two changes how the fill
            // and the spacing combine.
            val padded = f2_2.r(background, start, h_2.g(outerPadding), end, 0.0f, 8, null)

            // Container with question and horizontal buttons
            val columnPolicy = y_2.a(Arrangement.m(), Alignment.k(), composer, 0)
            // The key hash, locals and modifier are all read before composer.G() opens the node,
            // and are then written into the node through columnUpdater.
            val columnKeyHash = i_2.b(composer, 0).hashCode()
            val columnLocals = composer.r()
            val columnModifier = ComposedModifierKt.e(composer, padded)
            val nodeFactory = ComposeUiNode.Companion
            val columnConstructor = nodeFactory.a()
            // If composer.k() returns null, i_2.d() is called before the node is opened.
            if (composer.k() == null) {
                i_2.d()
            }
            composer.G()
            // composer.g() chooses between composer.L(columnConstructor) and composer.s(); only
            // the first branch uses the constructor.
            if (composer.g()) {
                composer.L(columnConstructor)
            } else {
                composer.s()
            }
            val columnUpdater = i5_2.a(composer)
            i5_2.b(columnUpdater, columnPolicy, nodeFactory.c())
            i5_2.b(columnUpdater, columnLocals, nodeFactory.e())
            val setColumnKeyHash = nodeFactory.b()
            // The key hash is written only when columnUpdater.g() is true or the value from
            // columnUpdater.B() differs, so an unchanged hash causes no write.
            if (columnUpdater.g() || columnUpdater.B() != columnKeyHash) {
                columnUpdater.t(columnKeyHash)
                columnUpdater.J(columnKeyHash, setColumnKeyHash)
            }
            i5_2.b(columnUpdater, columnModifier, nodeFactory.d())

            // Question text
            val questionStyle = AppTextStyles.current(composer, 0).headline
            val questionColor = ComposeHelpers.toComposeColor(AppTheme.Companion.colors(composer, 6).textColor, composer, 0)
            TextKt.b(
                g_2.c(R.string.delete_log_question, composer, 6), null, questionColor, 0L, null, null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, questionStyle, composer, 0, 0, 65530
            )
            val gap = 8f
            // A spacer sized by gap (8f) separates the question from the warning text; there is no
            // spacer between the warning and the button row.
            x2_2.a(SizeKt.i(Modifier, h_2.g(gap)), composer, 6)
            val descriptionStyle = AppTextStyles.current(composer, 0).body
            val descriptionColor = ComposeHelpers.toComposeColor(AppTheme.Companion.colors(composer, 6).textColor, composer, 0)
            TextKt.b(
                g_2.c(R.string.action_cannot_undone, composer, 6), null, descriptionColor, 0L, null, null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, descriptionStyle, composer, 0, 0, 65530
            )

            // Row with the two buttons
            val rowArrangement = Arrangement.i()
            val fullWidth = SizeKt.h(Modifier, 0.0f, 1, null)
            val rowPolicy = q2_2.b(rowArrangement, Alignment.l(), composer, 6)
            val rowKeyHash = i_2.b(composer, 0).hashCode()
            val rowLocals = composer.r()
            val rowModifier = ComposedModifierKt.e(composer, fullWidth)
            val rowConstructor = nodeFactory.a()
            // The row repeats the column's opening steps, and this second composer.G() is matched
            // by the first of the two composer.v() calls below.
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

            // Cancel button
            val buttonHeight = 48f
            val cancelSize = SizeKt.i(Modifier, h_2.g(buttonHeight))
            val buttonPadding = 12f
            val cancelPadded = f2_2.n(cancelSize, h_2.g(buttonPadding))
            val cancelInteraction = j_2.a()
            // composer.V(762719722) and composer.P() bracket the cached click lambda; each V needs
            // its P, and the ids used for the two buttons must stay distinct.
            composer.V(762719722)
            val cancelChanged = composer.U(onAction)
            var cancelClick = composer.B()
            // The stored lambda is reused unless composer.U(onAction) reports a change or nothing
            // was stored yet (Composer.Empty). In that case a new lambda is created and handed to
            // composer.t, so a new onAction instance never leaves a lambda calling the old one.
            if (cancelChanged || cancelClick == Composer.Empty) {
                cancelClick = { onAction(LogActivityAction.CancelClicked) }
                composer.t(cancelClick)
            }
            @Suppress("UNCHECKED_CAST")
            val onCancelClick = cancelClick as () -> Unit
            composer.P()
            val cancelModifier = ClickableKt.f(cancelPadded, cancelInteraction, null, false, null, null, onCancelClick, 28, null)
            val cancelLabel = g_2.c(R.string.cancel, composer, 6).uppercase(Locale.getDefault())
            TextKt.b(
                cancelLabel, cancelModifier,
                ComposeHelpers.toComposeColor(AppTheme.Companion.colors(composer, 6).cancelActionColor, composer, 0),
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, AppTextStyles.current(composer, 0).action, composer, 0, 0, 65528
            )
            // The spacer between the two labels uses SizeKt.u, rather than the SizeKt.i used
            // between the texts, with the same 8f gap.
            x2_2.a(SizeKt.u(Modifier, h_2.g(gap)), composer, 6)

            // Delete Log button
            val deletePadded = f2_2.n(SizeKt.i(Modifier, h_2.g(buttonHeight)), h_2.g(buttonPadding))
            val deleteInteraction = j_2.a()
            composer.V(762745968)
            // state is checked as well as onAction because the lambda captures state; a new
            // DeleteState yields a new lambda.
            val deleteChanged = composer.U(onAction) or composer.D(state)
            var deleteClick = composer.B()
            if (deleteChanged || deleteClick == Composer.Empty) {
                // The cast runs only when the label is clicked: if state is not DeleteState.Normal
                // at that moment, a ClassCastException is thrown, so this composable belongs to
                // the Normal state only.
                deleteClick = { onAction(LogActivityAction.DeleteLogClicked((state as DeleteState.Normal).log)) }
                composer.t(deleteClick)
            }
            @Suppress("UNCHECKED_CAST")
            val onDeleteClick = deleteClick as () -> Unit
            composer.P()
            val deleteModifier = ClickableKt.f(deletePadded, deleteInteraction, null, false, null, null, onDeleteClick, 28, null)
            val deleteLabel = g_2.c(R.string.delete_log, composer, 6).uppercase(Locale.getDefault())
            TextKt.b(
                deleteLabel, deleteModifier,
                ComposeHelpers.toComposeColor(AppTheme.Companion.colors(composer, 6).deleteActionColor, composer, 0),
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, AppTextStyles.current(composer, 0).action, composer, 0, 0, 65528
            )
            // The first v() closes the row opened by the second G() and the second v() closes the
            // column; adding or removing a node needs a matching G/v pair.
            composer.v()
            composer.v()
            if (v_2.P()) {
                v_2.X()
            }
        }
    }
}
