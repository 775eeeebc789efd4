/*
 * Shows an introduction for one geocache type. A type id stored in the arguments selects
 * onboarding metadata, which supplies the title, summary text, still image and video link. The
 * video area appears only when the device is online and the type has a still image. Tapping it
 * logs an analytics event and opens the video screen.
 */
package com.pridetix.geocaching.intro.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.VideoActivity;
import com.pridetix.geocaching.intro.analytics.Analytics;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.uicommon.GeocachingDialogFragment;
import com.pridetix.geocaching.intro.util.GeocacheTypeOnboardingMetadata;
import com.pridetix.geocaching.intro.util.Util;

import java.util.Locale;

public class OnboardingDialogFragment extends GeocachingDialogFragment {

    public static OnboardingDialogFragment newInstance(LegacyGeocache.GeocacheType geocacheType) {
        OnboardingDialogFragment newFrag = new OnboardingDialogFragment();
        Bundle args = new Bundle();
        args.putInt("com.pridetix.geocaching.intro.fragments.dialogs.OnboardingDialogFragment.GEOCACHE_TYPE_ID", geocacheType.id);
        newFrag.setArguments(args);

        return newFrag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_onboarding, (ViewGroup) getView(), false);

        ImageView videoStill = (ImageView) view.findViewById(R.id.video_still);
        View videoHolder = view.findViewById(R.id.video_holder);
        TextView cacheTypeCopy = (TextView) view.findViewById(R.id.cache_type_copy);
        // This first visibility decision is based on network state alone; it is overridden below
        // when there is no still image.
        videoHolder.setVisibility(Util.isNetworkConnected(getActivity()) ? View.VISIBLE : View.GONE);

        // Expects the id to map to metadata, since the result is used without a check.
        final GeocacheTypeOnboardingMetadata metadata = GeocacheTypeOnboardingMetadata.Companion.findByTypeId((getArguments().getInt("com.pridetix.geocaching.intro.fragments.dialogs.OnboardingDialogFragment.GEOCACHE_TYPE_ID")));

        cacheTypeCopy.setText(metadata.getSummaryResId());

        // A still resource id of 0 means there is no image, so the video area is hidden even when
        // the device is online.
        if (metadata.getStillResId() != 0) {
            videoStill.setImageResource(metadata.getStillResId());

            videoHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.tagEvent("Onboarding Video Click",
                            new Analytics.TrackingProperty("Type", metadata.name()),
                            new Analytics.TrackingProperty("Source", "Onboarding Dialog"));

                    // Formats the video URL resource twice, once with the device language code
                    // such as "fr" and once with "en"; the two trailing arguments are null.
                    VideoActivity.Companion.openVideo(getActivity(),
                            getString(metadata.getVideoUrlResId(),
                                    Locale.getDefault().getLanguage()),
                            getString(metadata.getVideoUrlResId(),
                                    "en"), null, null);
                }
            });
        } else {
            videoHolder.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder.setTitle(metadata.getTitleResId());
        builder.setView(view);
        // The OK button has no listener; AlertDialog closes itself on any button click.
        builder.setPositiveButton(R.string.ok, null);
        return builder.create();
    }
}
