/*
 * Shows one image full screen in a pinch-zoomable view on a black background. createIntent stores
 * the image Uri as an extra under ARG, and onCreate builds the view, reads that Uri back and loads
 * it with Picasso. When the callback's a() runs, the image is loaded again from the Uri that
 * MiscUtils.withImageSize gives for the LARGE variant, into the same view.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.pridetix.geocaching.intro.util.MiscUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class FullImageViewer extends Activity {
    private static final String ARG = "com.pridetix.geocaching.intro.activities.FullImageViewer.URI";
    private ImageViewTouch imageView;

    private void loadImage(final Uri uri) {
        Picasso.with(this)
                .load(uri)
                .into(this.imageView, new Callback(){
                    @Override
                    public void a() {
                        // The FullImageViewer.this qualifier is needed because plain this here
                        // refers to the anonymous Callback.
                        Picasso.with(FullImageViewer.this)
                                .load(MiscUtils.withImageSize(uri, MiscUtils.ImageVariant.LARGE))
                                .into(FullImageViewer.this.imageView);
                    }

                    // Left empty, so in this case no second load is started.
                    @Override
                    public void b() {
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageViewTouch imageViewTouch = new ImageViewTouch(this, null);
        this.imageView = imageViewTouch;
        // A size of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the view fills the window in
        // both directions.
        imageViewTouch.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.imageView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
        this.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        setContentView(this.imageView);
        loadImage((Uri) getIntent().getParcelableExtra(ARG));
    }

    public static Intent createIntent(Context context, Uri uri) {
        Intent intent = new Intent(context, FullImageViewer.class);
        intent.putExtra(ARG, uri);
        return intent;
    }
}
