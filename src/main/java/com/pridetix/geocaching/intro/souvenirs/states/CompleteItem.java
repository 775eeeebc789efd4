/*
 * Binds one loaded Souvenir into a details list row: the row layout is inflated from the stored
 * context, then bindViewHolder fills the thumbnail and full image through Picasso, the creator
 * line, earned date, description and artist section. Each image has its own error view carrying
 * one shared broken-image drawable tinted storm colour, and a WeakViewCallback toggles that view's
 * visibility when the load ends. Tapping the full image passes its path to the imageAction given
 * by the caller.
 */
package com.pridetix.geocaching.intro.souvenirs.states;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.welviro.api.souvenirs.Artist;
import com.welviro.api.souvenirs.Creator;
import com.welviro.api.souvenirs.Souvenir;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.listadapters.ItemAdapter;
import com.pridetix.geocaching.intro.util.Formatting;
import com.pridetix.geocaching.intro.util.VectorDrawableUtilsKt;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CompleteItem extends ItemAdapter.Item<Souvenir> {

    /**
     * Used only to inflate the row in createDefaultView; binding reads contexts from the item's
     * own views.
     */
    private final Context context;
    /**
     * Called with the souvenir's image path whenever the full image is tapped.
     */
    private final Function1<String, Unit> imageAction;

    public CompleteItem(Context context, Souvenir souvenir, Function1<? super String, Unit> imageAction) {
        super(souvenir);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(souvenir, "souvenir");
        Intrinsics.checkParameterIsNotNull(imageAction, "imageAction");
        this.context = context;
        // The cast drops the wildcard: a function accepting any supertype of String can still be
        // invoked with a String.
        this.imageAction = (Function1<String, Unit>) imageAction;
    }

    @Override
    public View createDefaultView(ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // With attachToRoot false the inflated row is returned unattached, taking only its layout
        // params from parent.
        return LayoutInflater.from(context).inflate(R.layout.activity_souvenir_details_item, parent, false);
    }

    public final Function1<String, Unit> getImageAction() {
        return this.imageAction;
    }

    @Override
    public void bindViewHolder(ItemAdapter.ViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        final View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        final Souvenir souvenir = getData();
        Resources res = itemView.getResources();
        Intrinsics.checkExpressionValueIsNotNull(res, "baseView.resources");
        int stormColor = ContextCompat.getColor(itemView.getContext(), R.color.gc_storm);
        // Built once per bind and set on both error views below.
        VectorDrawableCompat brokenImage = VectorDrawableUtilsKt.createTintedVectorDrawable(res, R.drawable.ic_image_broken, null, stormColor);

        ImageView thumbnailError =itemView.findViewById(R.id.souvenir_thumbnail_error);
        thumbnailError.setImageDrawable(brokenImage);

        ImageView thumbnail = itemView.findViewById(R.id.souvenir_thumbnail);
        RequestCreator picasso = Picasso.with(thumbnail.getContext()).load(souvenir.getThumbPath());
        picasso.placeholder(R.drawable.souvenir_small_image_load);
        // The weak reference lets the error view be collected even while this load is still
        // pending.
        picasso.into(thumbnail, new WeakViewCallback(new WeakReference<>(thumbnailError)));

        TextView creatorView = itemView.findViewById(R.id.souvenir_creator);
        String cName = null;
        Creator creator = souvenir.getCreator();
        if (creator != null) cName = creator.getName();
        // Shown only for a non-empty name: a missing creator, a null name or an empty string all
        // hide the line, and both branches set visibility so a reused row drops its earlier state.
        if (cName != null && cName.length() != 0) {
            Intrinsics.checkExpressionValueIsNotNull(creatorView, "this");
            Context context = creatorView.getContext();
            Object[] arrayOfObject = new Object[1];
            Creator creator1 = souvenir.getCreator();
            arrayOfObject[0] = creator1 != null ? creator1.getName() : null;
            String str = context.getString(R.string.souvenir_details_creator_s, arrayOfObject);
            creatorView.setText(str);
            creatorView.setVisibility(View.VISIBLE);
        } else {
            creatorView.setVisibility(View.GONE);
        }

        TextView earnedDateView = itemView.findViewById(R.id.souvenir_earned_date);
        Date discoveredUtc = souvenir.getDiscoveredUtc();
        Intrinsics.checkExpressionValueIsNotNull(earnedDateView, "this");
        String discoveredStr;
        // A null date still yields the earned-on sentence, with blank dashes where the date would
        // be.
        if (discoveredUtc != null) {
            discoveredStr = Formatting.formatLocalDate(earnedDateView.getContext(), souvenir.getDiscoveredUtc());
        } else {
            discoveredStr = earnedDateView.getContext().getString(R.string.blank_dashes);
        }
        String earnedText = earnedDateView.getContext().getString(R.string.souvenir_details_earned_on_s, discoveredStr);
        earnedDateView.setText(earnedText);

        ImageView imageError = itemView.findViewById(R.id.souvenir_image_error);
        imageError.setImageDrawable(brokenImage);

        ImageView image = itemView.findViewById(R.id.souvenir_image);
        Intrinsics.checkExpressionValueIsNotNull(image, "this");
        // Reuses the variable for a second, independent request for the full image.
        picasso = Picasso.with(image.getContext()).load(souvenir.getImagePath());
        picasso.placeholder(R.drawable.souvenir_large_image_load);
        picasso.into(image, new WeakViewCallback(new WeakReference<>(imageError)));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v)
            {
                // The path is read at tap time from the souvenir captured at bind.
                getImageAction().invoke(souvenir.getImagePath());
            }
        });

        final TextView description = itemView.findViewById(R.id.souvenir_description);
        description.setText(souvenir.getDescription());

        final TextView arTitle = itemView.findViewById(R.id.souvenir_artist_title);
        arTitle.setText(R.string.souvenir_details_artist_title);

        final TextView arAbout = itemView.findViewById(R.id.souvenir_artist_about);
        Artist artist = souvenir.getArtist();
        // A missing artist sets null text rather than skipping the call, so text from an earlier
        // bind is replaced.
        arAbout.setText(artist != null ? artist.getAbout() : null);

        final Group artistGroup = itemView.findViewById(R.id.souvenir_artist_group);
        Artist artistCheck = souvenir.getArtist();
        // The group hides only when the artist or its about text is null; an empty about string
        // keeps it visible.
        artistGroup.setVisibility((artistCheck != null ? artistCheck.getAbout() : null) == null ? View.GONE : View.VISIBLE);
    }
}
