/*
 * Shows a swipeable gallery of images. These are either a list handed over in the intent or a
 * trackable log's images fetched from TrackableService in pages of ten. onCreate builds a
 * ViewPager whose adapter reads the images field on every call, then fills that field and
 * refreshes. Fetched pages reach addImages on the main thread, where they are appended and the
 * adapter is refreshed again. Page changes invalidate the menu so onPrepareOptionsMenu can redraw
 * a counter such as 3/25. onDestroy cancels any fetch still running.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pridetix.geocaching.intro.AppComponentHolder;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.api.service.TrackableService;
import com.pridetix.geocaching.intro.fragments.BaseFragment;
import com.pridetix.geocaching.intro.fragments.ImageGalleryPageFragment;
import com.pridetix.geocaching.intro.types.Image;
import com.pridetix.geocaching.intro.types.TrackableImage;
import com.pridetix.geocaching.intro.types.TrackableImageListWithMetaData;
import com.pridetix.geocaching.intro.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.scheduling.DatabaseScheduler;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import javax.inject.Inject;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Activity to view images associated with a trackable or log. Using
 * a viewpager, the user can view different pages of the images.
 */
public class ImageGalleryActivity extends Activity {

    static final String TITLE = "com.pridetix.geocaching.intro.activities.ImageGalleryActivity.TITLE";
    private static final String IMAGES =
            "com.pridetix.geocaching.intro.activities.ImageGalleryActivity.IMAGES";
    private static final String TB_CODE =
            "com.pridetix.geocaching.intro.activities.ImageGalleryActivity.TB_CODE";
    private static final String TB_LOG_CODE =
            "com.pridetix.geocaching.intro.activities.ImageGalleryActivity.TB_LOG_CODE";
    private static final String TB_IMAGE_COUNT =
            "com.pridetix.geocaching.intro.activities.ImageGalleryActivity.TB_IMAGE_COUNT";

    private ViewPager pager;

    /**
     * Starts empty and is replaced in onCreate. The adapter and the counter read it through this
     * field, so it must be the list that addImages appends to.
     */
    private List<Image> images = new ArrayList<>();

    private String tbCode;
    private String tbLogCode;
    /**
     * Expected total of fetched images. It stays 0 when a ready list is passed, which makes the
     * counter fall back to the list size.
     */
    private int imageCount;

    private Subscription imageSubscription;

    @Inject
    TrackableService imageService;

    public static Intent createIntent(Context context, String title,
                                      String tbCode, String logCode, int imageCount) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(TB_CODE, tbCode);
        intent.putExtra(TB_LOG_CODE, logCode);
        intent.putExtra(TB_IMAGE_COUNT, imageCount);
        return intent;
    }


    /**
     * Starts the gallery directly. The IMAGES extra is checked first in onCreate, so a list passed
     * here is shown as is and nothing is fetched.
     */
    public static void startWithImages(Context context, String title, ArrayList<Image> images) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra(TITLE, title);
        intent.putParcelableArrayListExtra(IMAGES, images);
        context.startActivity(intent);
    }

    /**
     * Turns a page index into an offset: page 2 skips 20 images and asks for the next 10 of log
     * tbLogCode.
     */
    private Observable<TrackableImageListWithMetaData> loadImagePage(Integer index) {
        int skip = index * 10;
        return imageService.getTrackableImagesForLog(tbLogCode, skip, 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppComponentHolder.getComponent().inject(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        setTitle(intent.getStringExtra(TITLE));

        pager = new ViewPager(this);
        pager.setId(R.id.pager);
        pager.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setBackgroundColor(ImageUtils.resolveColor(this, 7));

        setContentView(pager);

        // The adapter is set before images is filled. This works because getCount and getItem read
        // the field each time rather than capturing the list.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public BaseFragment getItem(int position) {
                Image image = images.get(position);
                return ImageGalleryPageFragment.newInstance(image);
            }
        });

        //update app bar when a page is selected
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Invalidating the menu makes the system call onPrepareOptionsMenu again, which
                // updates the counter for the new page.
                invalidateOptionsMenu();
            }
        });

        // A passed list wins over a trackable code. With neither extra the activity finishes, but
        // onCreate still runs to its end.
        if (intent.hasExtra(IMAGES)) {
            images = intent.getParcelableArrayListExtra(IMAGES);
        } else if (intent.hasExtra(TB_CODE)) {
            tbCode = intent.getStringExtra(TB_CODE);
            tbLogCode = intent.getStringExtra(TB_LOG_CODE);
            imageCount = intent.getIntExtra(TB_IMAGE_COUNT, 0);

            images = new ArrayList<>(imageCount);

            // Rounds up to whole pages of ten: 25 images give (25 + 9) / 10 = 3 pages, 20 give 2,
            // and 0 gives none, so nothing is fetched.
            int loadCount = (imageCount + 9) / 10;
            // concatMap requests each page only after the previous one completes, which keeps
            // images in page order. Requests are subscribed on the database scheduler, and results
            // are observed on the main thread, where the list and adapter are touched.
            imageSubscription = Observable.range(0, loadCount)
                    .concatMap(this::loadImagePage)
                    .map(TrackableImageListWithMetaData::getData)
                    .subscribeOn(DatabaseScheduler.get())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber<List<TrackableImage>>() {
                        @Override
                        public void onNext(List<TrackableImage> trackableImages) {
                            addImages(trackableImages);
                        }
                    });

        } else {
            finish();
        }

        Objects.requireNonNull(pager.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Wraps each TrackableImage in an Image and notifies once per page rather than once per image.
     */
    private void addImages(List<TrackableImage> newImages) {
        for (TrackableImage image : newImages) {
            images.add(new Image(image));
        }
        Objects.requireNonNull(pager.getAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending page requests and keeps addImages from running after the
        // activity is gone.
        if (imageSubscription != null) {
            imageSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_gallery, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        TextView counter = MenuItemCompat.getActionView(menu.findItem(R.id.menu_item_position))
                .findViewById(android.R.id.text1);
        // Shows the 1-based position over the larger of the loaded and expected counts. With 10 of
        // 25 images loaded, the first page reads 1/25, not 1/10.
        counter.setText(String.format(Locale.getDefault(), "%d/%d",
                pager.getCurrentItem() + 1,
                Math.max(images.size(), imageCount)));
        return true;
    }
}
