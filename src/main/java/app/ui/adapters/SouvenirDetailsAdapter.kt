/*
 * Shows one Souvenir as a detail item: createView inflates the item layout, and bind looks up each
 * child by id and writes the souvenir's fields into it. Both images load through Coil with a
 * tinted broken-image fallback, and tapping the large image passes its path to imageAction.
 */
package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.adapter.ItemAdapter.AdapterItem
import app.adapter.ItemAdapter.ItemViewHolder
import coil.load
import com.welviro.api.souvenirs.Souvenir
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.ImageUtils
import android.widget.ImageView
import android.widget.TextView
import com.pridetix.geocaching.intro.util.FormatUtils

class SouvenirDetailsAdapter(
    private val context: Context,
    private val souvenir: Souvenir,
    private val imageAction: (String) -> Unit
) : AdapterItem<Souvenir>(souvenir) {

    override fun bind(holder: ItemViewHolder) {
        with(holder.itemView) {
            with(souvenir) {
                // Each !! throws if the layout lacks that id. While loading, the thumbnail shows a
                // placeholder; on failure, it shows image_broken tinted with
                // foreground_neutral_secondary.
                with(findViewById<ImageView>(R.id.souvenir_thumbnail)!!) {
                    load(thumbPath) {
                        placeholder(R.drawable.souvenir_small_image_load)
                        error(
                            ImageUtils.getVectorDrawableWithTint(
                                holder.itemView.resources,
                                R.drawable.image_broken,
                                null,
                                ContextCompat.getColor(holder.itemView.context, R.color.foreground_neutral_secondary)
                            )
                        )
                    }
                }
                with(findViewById<TextView>(R.id.souvenir_creator)!!) {
                    // Visibility is set in both branches so a rebound view never keeps an earlier
                    // state; a null creator, or a null or empty name, hides the line.
                    if (creator?.name.isNullOrEmpty()) visibility = View.GONE else {
                        visibility = View.VISIBLE
                        text = context.getString(R.string.souvenir_details_creator_s, creator?.name)
                    }
                }
                with(findViewById<TextView>(R.id.souvenir_earned_date)!!) {
                    // Here context is the TextView's own, as the innermost receiver. A null
                    // discoveredUtc puts the blank_dashes string into the earned-on template
                    // instead of a formatted date.
                    val date = discoveredUtc?.let { FormatUtils.formatDate(context, it) } ?: context.getString(R.string.blank_dashes)
                    text = context.getString(R.string.souvenir_details_earned_on_s, date)
                }
                with(findViewById<ImageView>(R.id.souvenir_image)!!) {
                    // Unlike the thumbnail, this load sets no placeholder, only the tinted error
                    // drawable.
                    load(imagePath) {
                        error(ImageUtils.getVectorDrawableWithTint(holder.itemView.resources, R.drawable.image_broken, null, ContextCompat.getColor(holder.itemView.context, R.color.foreground_neutral_secondary)))
                    }
                    setOnClickListener { imageAction(souvenir.imagePath) }
                }
                with(findViewById<TextView>(R.id.souvenir_description)!!) {
                    text = description
                }
                with(findViewById<TextView>(R.id.souvenir_artist_title)!!) {
                    setText(R.string.souvenir_details_artist_title)
                }
                with(findViewById<TextView>(R.id.souvenir_artist_about)!!) {
                    text = artist?.about
                }
                with(findViewById<View>(R.id.souvenir_artist_group)!!) {
                    // Only a null about hides the group; an empty string keeps it visible, unlike
                    // the creator check above.
                    visibility = if (artist?.about == null) View.GONE else View.VISIBLE
                }
            }
        }
    }

    override fun createView(parent: ViewGroup): View {
        // With attachToRoot false, inflate returns the inflated view itself and uses parent only
        // for its layout params.
        return LayoutInflater.from(context).inflate(R.layout.activity_souvenir_details_item, parent, false)
    }
}
