/*
 * Shows a photo warning dialog and opens the image gallery only if the user chooses to view the
 * photos. newInstance packs the image list and title into the fragment arguments. onCreate fills
 * the injected prefs field, and the positive button's listener later reads both the arguments and
 * prefs. Choosing view also records in prefs that the warning was seen, while cancel only closes
 * the dialog.
 */
package com.pridetix.geocaching.intro.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.pridetix.geocaching.intro.GeoApplicationKt;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.ImageGalleryActivity;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.types.Image;
import com.pridetix.geocaching.intro.uicommon.GeocachingDialogFragment;

import java.util.ArrayList;

import javax.inject.Inject;

public class SpoilerDialogFragment extends GeocachingDialogFragment {

    private static final String IMG_LIST_KEY = "com.pridetix.geocaching.intro.fragments.dialogs.SpoilerDialogFragment.IMAGES";
    private static final String TITLE_KEY = "com.pridetix.geocaching.intro.fragments.dialogs.SpoilerDialogFragment.TITLE";

    @Inject
    OnboardingStore prefs;

    /**
     * The images and title go into the arguments Bundle rather than fields because Android
     * restores a fragment's arguments when it recreates the fragment. Callers should use this
     * factory rather than the constructor, or the click listener will not find either key.
     */
    public static SpoilerDialogFragment newInstance(ArrayList<Image> images, String title) {
        SpoilerDialogFragment frag = new SpoilerDialogFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(IMG_LIST_KEY, images);
        args.putString(TITLE_KEY, title);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before onCreateDialog, so prefs is already set by the time the
        // positive button can be pressed.
        GeoApplicationKt.getAppComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder.setMessage(R.string.dialog_photo_warning_message);

        builder.setPositiveButton(R.string.view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Bundle args = getArguments();
                ArrayList<Image> imgList = args.getParcelableArrayList(IMG_LIST_KEY);
                // The seen flag is written before the gallery is started, so it stays recorded
                // even if starting the gallery throws.
                prefs.setHasSeenLogPhotoSpoilerWarning(true);
                ImageGalleryActivity.startWithImages(getActivity(), args.getString(TITLE_KEY), imgList);
            }
        });

        // A null listener still lets the button close the dialog, with nothing else done.
        builder.setNegativeButton(R.string.cancel, null);

        return builder.create();
    }
}
