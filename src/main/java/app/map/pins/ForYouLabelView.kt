/*
 * Shows the localized for-you label as a map pin badge, with the same space-padded string in both
 * the outline and the foreground text views.
 */
package app.map.pins

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ViewForYouPinBinding
import com.pridetix.geocaching.intro.R

class ForYouLabelView (context: Context) : ConstraintLayout(context) {
    private val binding = ViewForYouPinBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val txt = " ${context.getString(R.string.for_you)} "
        binding.forYouTextOutline.text = txt
        binding.forYouText.text = txt
    }
}
