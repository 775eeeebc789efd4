package app.autofill

import androidx.compose.ui.autofill.AutofillType
import l1.AutofillBounds

/**
 * Data holder type that is an entry of an autofill tree.
 *
 * @param[autofillTypes] list of autofill types set for the current node
 * @param[bounds] [AutofillBounds] of the current node
 * @param[onFill] a callback of autofilling the data represented the current node
 */
class AutofillNode(
    val autofillTypes: List<AutofillType>,
    val bounds: AutofillBounds?,
    val onFill: ((String) -> Unit)?
) {
    /**
     * Callbacks compare by reference, so two nodes with equal types and bounds but different
     * onFill instances are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutofillNode) return false

        if (autofillTypes != other.autofillTypes) return false
        if (bounds != other.bounds) return false
        if (onFill !== other.onFill) return false

        return true
    }

    override fun hashCode(): Int {
        var result = autofillTypes.hashCode()
        result = 31 * result + (bounds?.hashCode() ?: 0)
        // Uses the callback's own hashCode, which stays consistent with the reference check above.
        result = 31 * result + (onFill?.hashCode() ?: 0)
        return result
    }

    companion object {
        private val lock = this
    }
}
