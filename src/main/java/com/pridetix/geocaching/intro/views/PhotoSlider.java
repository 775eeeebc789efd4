/*
 * Shows a swipeable pager of images loaded from URLs. Each page is a frame holding a centered
 * image fetched with Picasso, and tapping the image opens a full-screen viewer for that URL. The
 * three setters turn geotour, general or trackable image lists into one shared list of Uris, then
 * tell the inline adapter to refresh. The adapter reads that list for its page count and page
 * content. The view forces its own height to two thirds of its width.
 */
package com.pridetix.geocaching.intro.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welviro.api.geotours.type.GeotourImage;
import com.pridetix.geocaching.intro.activities.FullImageViewer;
import com.pridetix.geocaching.intro.types.Image;
import com.pridetix.geocaching.intro.types.TrackableImage;
import com.pridetix.geocaching.intro.util.ImageUtils;
import com.pridetix.geocaching.intro.util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * This allows swiping through a bunch of pictures.
 */
public class PhotoSlider extends ViewPager {
    /**
     * Inline adapter built in the constructor; each setter calls notifyDataSetChanged on it after
     * refilling imageUris.
     */
    private final PagerAdapter adapter;
    /**
     * Backing list for the adapter: page position n shows imageUris.get(n), and getCount is its
     * size.
     */
    private final ArrayList<Uri> imageUris = new ArrayList<>();

    public PhotoSlider(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ImageUtils.getThemeColor(getContext(), 5));

        adapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
                // Pages are added directly to this pager in instantiateItem, so they are removed
                // from it here as well.
                removeView((View) object);
            }

            @Override
            public int getCount() {
                return imageUris.size();
            }

            @Override
            public @NonNull
            Object instantiateItem(@NonNull final ViewGroup container, int position) {
                // The URI is captured per page, so the click handler opens the image that page was
                // built for.
                final Uri uri = imageUris.get(position);
                final FrameLayout frame = new FrameLayout(container.getContext());
                frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                frame.setBackgroundColor(ImageUtils.getThemeColor(getContext(), 5));
                addView(frame);

                ImageView iv = new ImageView(container.getContext());
                iv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Context c = container.getContext();
                        // The viewer gets the plain URI, while the page itself loads the LARGE
                        // bucket variant below.
                        c.startActivity(FullImageViewer.createIntent(c, uri));
                    }
                });
                frame.addView(iv);

                Picasso.get()
                        .load(Util.withBucket(uri, Util.ImageBucket.LARGE))
                        .into(iv);
                return frame;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the frame itself as the page key, so a view matches only
                // when it is that same frame.
                return view == object;
            }
        };

        setAdapter(adapter);
        // With saving disabled, the pager's state is not stored for recreation, and imageUris is
        // not stored either, so a setter has to supply the images again.
        setSaveEnabled(false);
        // Keeps two pages on each side of the current one built, so swiping back and forth nearby
        // does not rebuild them.
        setOffscreenPageLimit(2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // Height is derived from the measured width, e.g. 900 px wide gives 900 * 2 / 3 = 600 px
        // high; integer division rounds down.
        int height = getMeasuredWidth() * 2 / 3;
        setMeasuredDimension(width, height);
        // Children are measured against the new height, keeping the parent's height mode, so pages
        // fill the 3:2 box.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
    }

    public void setGeotourImages(@Nullable List<GeotourImage> images) {
        // Null or empty input returns early and leaves the images already shown in place, so none
        // of the three setters can clear the slider.
        if (images == null || images.isEmpty()) {
            return;
        }
        imageUris.clear();

        for (GeotourImage image : images) {
            imageUris.add(Uri.parse(image.url));
        }
        adapter.notifyDataSetChanged();
    }


    public void setImages(@Nullable List<Image> images) {
        if (images == null || images.isEmpty()) {
            return;
        }
        imageUris.clear();

        for (Image i : images) {
            imageUris.add(Uri.parse(i.url));
        }
        adapter.notifyDataSetChanged();
    }

    public void setTrackableImages(@Nullable List<TrackableImage> images) {
        if (images == null || images.isEmpty()) {
            return;
        }
        imageUris.clear();

        for (TrackableImage i : images) {
            imageUris.add(Uri.parse(i.url));
        }
        adapter.notifyDataSetChanged();
    }
}
