/*
 * Draws a filled heart with a favorite count for a map pin. The count, padded by a space on each
 * side, goes into an outline view and a foreground text view. One style, chosen by membership,
 * drives both the heart drawable and the foreground text appearance.
 */
package app.map.pins

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.ui.binding.FavoritedPinBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.ImageUtils

class HighlyFavedHeartView(context: Context, favoriteCount: Int, isPremiumMember: Boolean) : ConstraintLayout(context) {
    private val binding = FavoritedPinBinding.inflate(LayoutInflater.from(context),this,true)
    init {
        val txt = " $favoriteCount "
        val style = if (isPremiumMember) R.style.HighlyFavedHeart_locked else R.style.HighlyFavedHeart_unlocked
        binding.countTextOutline.text = txt
        binding.countText.text = txt
        binding.favoritedHeart.setImageDrawable(ImageUtils.loadVectorDrawable(context, R.drawable.heart_filled,style))
        TextViewCompat.setTextAppearance(binding.countText,style)
    }
}
