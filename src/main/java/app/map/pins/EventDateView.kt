/*
 * Shows an event start date as a map pin label, writing the same space-padded text into an outline
 * view and a foreground view; only the foreground view takes textColor.
 */
package app.map.pins

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.EventDatePinBinding

class EventDateView(context: Context, eventStartDate: String, extra: String?, textColor: Int) :
    ConstraintLayout(context) {

    private val binding = EventDatePinBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val txt = " $eventStartDate "
        binding.dateTextOutline.text = txt
        binding.dateText.text = txt
        binding.dateText.setTextColor(textColor)
    }
}
