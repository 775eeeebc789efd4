/*
 * Fills one list row with a souvenir's details: two remotely loaded images with error layers, the
 * creator line, the earned date, the description and an artist section. createView inflates the
 * row layout, and bind then finds each view by id and writes the souvenir held as the item's value
 * into it. Each image is paired with its error ImageView through ImageLoadCallback, which hides
 * that layer when the load succeeds and shows it when the load fails. Tapping the large image
 * passes its path to imageAction.
 */
package com.pridetix.geocaching.intro.souvenirs.detailitems

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.welviro.api.souvenirs.Souvenir
import com.google.android.material.textview.MaterialTextView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.adapters.recycler.ItemListAdapter
import com.pridetix.geocaching.intro.util.FormatUtils
import com.pridetix.geocaching.intro.util.ImageUtils
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference

class SouvenirDetailItem(private val context: Context, souvenir: Souvenir, val imageAction: (String) -> Unit) : ItemListAdapter.Item<Souvenir>(souvenir) {

    override fun bind(holder: ItemListAdapter.ItemViewHolder) {
        val root = holder.itemView
        val souvenir = value

        // One tinted broken-image drawable is built on each bind and shared by both error layers
        // below.
        val imageErrorImageDrawable = ImageUtils.loadVectorDrawableWithTint(root.resources,
                R.drawable.ic_image_broken, null, ContextCompat.getColor(root.context, R.color.gc_storm))

        val souvenirCreatorImageErrorLayer = root.findViewById<ImageView>(R.id.souvenir_thumbnail_error)
        souvenirCreatorImageErrorLayer.setImageDrawable(imageErrorImageDrawable)

        val souvenirCreatorImagView = root.findViewById<ImageView>(R.id.souvenir_thumbnail)
        // The callback holds the error layer only weakly, so a row view that has been collected
        // before the load finishes is not touched.
        Picasso.get()
            .load(souvenir.thumbPath)
            .o(R.drawable.souvenir_small_image_load)
            .into(souvenirCreatorImagView, ImageLoadCallback(WeakReference(souvenirCreatorImageErrorLayer)))

        val souvenirCreatorView = root.findViewById<MaterialTextView>(R.id.souvenir_creator)
        val creatorName = souvenir.creator?.name

        // A null creator and an empty name both hide the line, so a recycled row never keeps the
        // previous souvenir's creator text.
        if (creatorName.isNullOrEmpty()) {
            souvenirCreatorView.visibility = View.GONE
        } else {
            souvenirCreatorView.visibility = View.VISIBLE
            souvenirCreatorView.text = souvenirCreatorView.context.getString(R.string.souvenir_details_creator_s, souvenir.creator?.name)
        }

        val earnedOnView = root.findViewById<MaterialTextView>(R.id.souvenir_earned_date)
        // With no discovery date, the dashes string takes the place of the date, so a null
        // discoveredUtc still gives the full earned-on sentence.
        val earnedOnDate = if (souvenir.discoveredUtc != null) FormatUtils.formatDate(
            earnedOnView.context,
            souvenir.discoveredUtc
        ) else earnedOnView.context.getString(R.string.blank_dashes)
        earnedOnView.text = earnedOnView.context.getString(R.string.souvenir_details_earned_on_s, earnedOnDate)

        val imageErrorView = root.findViewById<ImageView>(R.id.souvenir_image_error)
        imageErrorView.setImageDrawable(imageErrorImageDrawable)

        val souvenirImageView = root.findViewById<ImageView>(R.id.souvenir_image)
        Picasso.get()
            .load(souvenir.imagePath)
            .o(R.drawable.souvenir_large_image_load)
            .into(souvenirImageView, ImageLoadCallback(WeakReference(imageErrorView)))

        // The listener captures this bind's souvenir, so after a recycled row is rebound, a click
        // reports the new souvenir's imagePath.
        souvenirImageView.setOnClickListener { imageAction.invoke(souvenir.imagePath) }

        val souvenirDescriptionView = root.findViewById<MaterialTextView>(R.id.souvenir_description)
        souvenirDescriptionView.text = souvenir.description

        val souvenirArtistTitleView = root.findViewById<MaterialTextView>(R.id.souvenir_artist_title)
        souvenirArtistTitleView.setText(R.string.souvenir_details_artist_title)

        val souvenirArtistAboutView = root.findViewById<MaterialTextView>(R.id.souvenir_artist_about)
        souvenirArtistAboutView.text = souvenir.artist?.about

        val souvenirArtistGroup = root.findViewById<Group>(R.id.souvenir_artist_group)
        // The group is hidden only when about is null; an empty about string still shows the group
        // with blank text.
        souvenirArtistGroup.visibility = if (souvenir.artist?.about == null) View.GONE else View.VISIBLE
    }

    /**
     * The view is inflated without being attached so the adapter can add it, while parent still
     * supplies its layout params.
     */
    override fun createView(parent: ViewGroup): View = LayoutInflater
        .from(context)
        .inflate(R.layout.activity_souvenir_details_item, parent, false)
}
