package com.pridetix.geocaching.intro.trackables.inventory;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ViewIds;
import com.pridetix.geocaching.intro.trackables.TrackableDetailsActivity;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.ui.touch.TouchDelegateHelper;
import com.pridetix.geocaching.intro.util.DistanceFormatter;
import com.makeramen.roundedimageview.RoundedImageView;

import g.f.b.v;
import g.f.b.z;

import java.util.HashMap;

import kotlin.Metadata;

@Metadata(d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u0001B\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004B\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\u0007J \u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\b\u0010\u000e\u001a\u0004\u0018\u00010\u000f\u00a8\u0006\u0010"}, d2 = {"Lcom/pridetix/geocaching/intro/trackables/inventory/TrackableListItemView;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "bind", "", "trackable", "Lcom/pridetix/geocaching/intro/types/Trackable;", "mode", "Lcom/pridetix/geocaching/intro/trackables/inventory/TrackableInventoryMvp$InventoryMode;", "cacheCode", "", "app_productionRelease"}, mv = {1, 1, 16})
public final class TrackableListItemView extends FrameLayout {
    private HashMap _$_findViewCache;

    public TrackableListItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        LayoutInflater.from(context).inflate(R.layout.uicommon_listitem_with_logbutton, this, true);
        ImageView badgeView = (ImageView) _$_findCachedViewById(ViewIds.unified_list_badge);
        badgeView.setVisibility(8);
        TextView headerText1 = (TextView) _$_findCachedViewById(ViewIds.unified_list_header_text_1);
        headerText1.setVisibility(8);
        TextView designationText = (TextView) _$_findCachedViewById(ViewIds.unified_list_designation);
        designationText.setVisibility(8);
        TextView footerText2 = (TextView) _$_findCachedViewById(ViewIds.unified_list_footer_text_2);
        footerText2.setVisibility(8);
    }

    // Looks up child views by id and caches them for later calls.
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public TrackableListItemView(Context context) {
        this(context, null);
    }

    public final void bind(Trackable trackable, InventoryMode inventoryMode, String cacheCode) {
        z imageRequest = v.a(getContext()).a(trackable.iconUrl);
        imageRequest.b(R.drawable.default_trackable);
        imageRequest.d();
        imageRequest.b();
        imageRequest.a((RoundedImageView) _$_findCachedViewById(ViewIds.unified_list_icon));
        String trackableLabel = getContext().getString(R.string.trackable);
        String headerLabel = getContext().getString(R.string.s_s_pipe_split, new Object[]{trackableLabel, trackable.referenceCode});
        TextView headerText0 = (TextView) _$_findCachedViewById(ViewIds.unified_list_header_text_0);
        headerText0.setText(headerLabel);
        TextView titleText = (TextView) _$_findCachedViewById(ViewIds.unified_list_title);
        titleText.setText(trackable.name);
        ((TextView) _$_findCachedViewById(ViewIds.unified_list_footer_text_0)).setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.distance_traveled), null, null, null);
        TextView footerText0 = (TextView) _$_findCachedViewById(ViewIds.unified_list_footer_text_0);
        Context context = getContext();
        double distanceInMeters = trackable.distanceTraveledInKilometers * 1000;
        footerText0.setText(DistanceFormatter.formatDistance(context, distanceInMeters, false));
        ((TextView) _$_findCachedViewById(ViewIds.unified_list_footer_text_1)).setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.key), null, null, null);
        TextView footerText1 = (TextView) _$_findCachedViewById(ViewIds.unified_list_footer_text_1);
        String secretCode = trackable.secretCode;
        String secretCodeText;
        if (secretCode == null) {
            secretCodeText = getContext().getString(R.string.blank_dashes);
        } else {
            secretCodeText = secretCode;
        }
        footerText1.setText(secretCodeText);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TrackableListItemView.this.getContext().startActivity(TrackableDetailsActivity.Companion.createIntent(TrackableListItemView.this.getContext(), trackable.referenceCode, null, cacheCode));
            }
        });
        Button button = (Button) _$_findCachedViewById(ViewIds.unified_list_action_button);
        button.setText(R.string.log);
        button.setOnClickListener(new LogClickListener(button, trackable, inventoryMode, cacheCode));
        Resources resources = getResources();
        ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(ViewIds.uicommon_listitem_with_logbutton_root);
        Button actionButton = (Button) _$_findCachedViewById(ViewIds.unified_list_action_button);
        TouchDelegateHelper.expandTouchTarget(resources, this, constraintLayout, actionButton, R.dimen.large);
    }
}
