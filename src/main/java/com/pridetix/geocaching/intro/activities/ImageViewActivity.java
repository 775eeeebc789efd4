/*
 * Shows one bitmap, zoomable, inside a fragment. onCreate reads the image from the intent extras,
 * preferring a content uri under "bitmap_uri" over a parcelled bitmap under "bitmap_data". It
 * stores the result in mImageBitmap and adds the fragment only on first creation. A fragment
 * restored by the system has lost its bitmap field, so it reads the activity's mImageBitmap
 * instead.
 */
package com.pridetix.geocaching.intro.activities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.fragments.BaseFragment;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.IOException;

public class ImageViewActivity extends Activity {
    private Bitmap mImageBitmap;

    public static class ImageViewFragment extends BaseFragment {
        private Bitmap mBitmap;

        /**
         * The bitmap is kept in a field rather than in the fragment arguments. When the system
         * recreates the fragment, the bitmap is taken from the activity.
         */
        public static ImageViewFragment newInstance(Bitmap bitmap) {
            final ImageViewFragment f = new ImageViewFragment();
            final Bundle args = new Bundle();
            f.mBitmap = bitmap;
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

            // mBitmap is set only by newInstance, so it is null in a recreated fragment; the cast
            // requires the host to be an ImageViewActivity.
            Bitmap bitmap = mBitmap != null ? mBitmap : ((ImageViewActivity) getActivity()).mImageBitmap;

            View v = inflater.inflate(R.layout.fragment_image_view, container, false);

            ImageViewTouch i = (ImageViewTouch)v.findViewById(R.id.image);
            i.setImageBitmap(bitmap);

            return v;
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        Bundle extras = getIntent().getExtras();
        Bitmap bitmap = null;
        Uri uri = null;
        if (extras != null) {
            bitmap = extras.getParcelable("bitmap_data");
            uri = extras.getParcelable("bitmap_uri");
        }

        if (uri != null) {
            try {
                // If loading throws IOException, the trace is printed and the "bitmap_data" value,
                // possibly null, is kept.
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        mImageBitmap = bitmap;

        // A restored fragment already exists on recreation, so adding another would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .b(R.id.container, ImageViewFragment.newInstance(bitmap))
                    .j();
        }
    }
}
