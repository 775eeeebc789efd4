/*
 * Shows one gallery image with a caption built from its name and description. The image comes in
 * as a fragment argument and the views are bound when the layout is inflated. After the first
 * layout, the fragment decides whether to show the "see more" control and starts loading the
 * image. Clicking "see more" expands the caption's scroll area, and tapping the expanded content
 * collapses it again. Loading tries the full URL first and falls back to the mobile URL. Only a
 * successful load makes the image open the full-screen viewer.
 */
package com.pridetix.geocaching.intro.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.FullImageViewer;
import com.pridetix.geocaching.intro.types.Image;
import com.pridetix.geocaching.intro.util.MiscUtils;
import com.pridetix.geocaching.intro.util.SpannedTextBuilder;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Stack;

public class ImageGalleryPageFragment extends BaseFragment {
    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(android.R.id.text1)
    TextView caption;
    @BindView(android.R.id.text2)
    TextView seeMoreText;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.scroll_child)
    View scrollChild;
    @BindView(R.id.gradient)
    View gradient;
    /**
     * Set once in onCreate from the arguments; the caption, the URL stack and the viewer intent
     * all read from it.
     */
    private Image image;

    /**
     * Passes the image through the arguments bundle under EXTRA_IMAGE so that onCreate can read it
     * back.
     */
    public static ImageGalleryPageFragment newInstance(Image img) {
        ImageGalleryPageFragment fragment = new ImageGalleryPageFragment();
        Bundle args = new Bundle();
        args.putParcelable(com.pridetix.geocaching.intro.fragments.ImageGalleryPageFragment.EXTRA_IMAGE, img);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String EXTRA_IMAGE = "com.pridetix.geocaching.intro.fragments.ImageGalleryPageFragment.EXTRA_IMAGE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments, so it must be created through
        // newInstance.
        image = getArguments().getParcelable(EXTRA_IMAGE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_gallery_item, container, false);
        // Must run before any bound field below is touched.
        ButterKnife.bind(this, rootView);

        // For name "Cache" and description "Under a rock", the caption is "Cache", a line break,
        // then "Under a rock", with only "Cache" bold. The break is added only when both parts
        // exist, and with both null the text is empty.
        SpannedTextBuilder textBuilder = new SpannedTextBuilder();
        if (image.name != null) {
            textBuilder.pushSpan(new StyleSpan(Typeface.BOLD));
            textBuilder.appendText(image.name);
            textBuilder.popSpan();
            if (image.description != null) {
                textBuilder.appendChar('\n');
            }
        }
        if (image.description != null) {
            textBuilder.appendText(image.description);
        }
        caption.setText(textBuilder.build());
        // Expanding makes the scroll view fill its parent over a dimmed background, hides the
        // gradient and the see-more text, and lifts the caption's line limit and ellipsis.
        seeMoreText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                scrollView.setLayoutParams(params);
                scrollView.setFillViewport(true);
                // Color.TRANSPARENT is 0, so the sum is 0x99000000: black with alpha 0x99 out of
                // 0xFF.
                scrollView.setBackgroundColor(Color.TRANSPARENT + 0x99000000);
                gradient.setVisibility(View.GONE);
                seeMoreText.setVisibility(View.GONE);
                caption.setMaxLines(Integer.MAX_VALUE);
                caption.setEllipsize(null);

                // The collapse listener undoes each expand step and restores the three-line
                // caption ending in an ellipsis; it is set again on every expand.
                scrollChild.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        scrollView.setLayoutParams(params);
                        scrollView.setFillViewport(false);
                        scrollView.setBackgroundColor(0);
                        gradient.setVisibility(View.VISIBLE);
                        seeMoreText.setVisibility(View.VISIBLE);
                        caption.setMaxLines(3);
                        caption.setEllipsize(TextUtils.TruncateAt.END);
                    }
                });
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wait for the first layout to know whether the caption got ellipsized,
        // then start loading the image.
        ViewTreeObserver viewTreeObserver = getView().getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the ellipsis check and the image load
                    // run only for the first layout pass.
                    getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    Layout layout = caption.getLayout();
                    if (layout != null) {
                        final int lines = layout.getLineCount();
                        if (lines > 0) {
                            // The caption was cut off exactly when its last laid-out line has
                            // ellipsized characters; only then is "see more" shown.
                            int ellipsisCount = layout.getEllipsisCount(lines - 1);
                            if (ellipsisCount > 0) {
                                seeMoreText.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Because a stack pops the last push first, url is tried first and mobileUrl
                    // serves as the fallback.
                    Stack<String> urls = new Stack<>();
                    urls.push(image.mobileUrl);
                    urls.push(image.url);
                    loadImages(urls);

                }
            });
        }
    }

    /**
     * Each call pops one URL; nothing happens once the activity is gone or no URLs remain.
     */
    private void loadImages(final Stack<String> urls) {
        final FragmentActivity activity = getActivity();
        if (activity != null && !urls.empty()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            Picasso.get()
                    .load(urls.pop())
                    .into(imageView, new Callback() {
                        @Override
                        public void onError(Exception e) {
                            // On failure, the next URL is tried by calling loadImages again. When
                            // the last one fails, the spinner hides, and a no-network toast
                            // appears only if the device is offline.
                            if (!urls.empty()) {
                                loadImages(urls);
                            } else {
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                final FragmentActivity activity = getActivity();
                                if (activity != null && !MiscUtils.isConnected(activity)) {
                                    Toast.makeText(activity, R.string.no_network_connection, Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            // The click listener is attached only after a successful load, and it
                            // always opens image.url, even when the mobile fallback is what
                            // loaded.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(FullImageViewer.Companion.newIntent(getActivity(), Uri.parse(image.url)));
                                }
                            });
                        }
                    });

        }
    }
}
