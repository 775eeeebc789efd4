package layout

import android.content.res.Resources
import android.view.View
import androidx.annotation.DimenRes

/**
 * Sizes a unified list row that carries an action view (the trackable row's Log button): the row
 * is made at least as tall as the action view plus the given spacing above and below it, so the
 * button never touches the row's edges when the texts are short.
 */
object ListItemLayoutHelper {

    @JvmStatic
    fun configure(resources: Resources, itemView: View, root: View, action: View, @DimenRes spacingRes: Int) {
        val spacing = resources.getDimensionPixelSize(spacingRes)
        action.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val minHeight = action.measuredHeight + 2 * spacing
        root.minimumHeight = minHeight
        // The row view wraps the root, so it gets the same floor.
        if (itemView !== root) itemView.minimumHeight = minHeight
    }
}
