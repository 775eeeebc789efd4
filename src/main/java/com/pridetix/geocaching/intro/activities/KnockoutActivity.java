/*
 * Shows a coachmark over a chosen view once per config. Companion.show measures the view's
 * on-screen rectangle, scales it by the config's inset ratio, and launches this activity with the
 * rectangle, title, message and shape name as extras. It then stores the config's name in shared
 * preferences. onCreate reads the same extras back, fills the title and message, makes the button
 * finish the activity, and inserts a full-size CoachmarkView behind the window content. The extra
 * key strings must match on both sides, and a config whose name is already stored is not shown
 * again.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pridetix.geocaching.intro.Ids;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.CoachmarkView;

import java.util.HashMap;

public final class KnockoutActivity extends Activity {

    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_knockout);
        TextView textView = (TextView) this.getCachedView(Ids.ViewIds.text_title);
        textView.setText((CharSequence) this.getIntent().getStringExtra("com.pridetix.geocaching.intro.activities.KnockoutActivity.TITLE"));
        textView = (TextView) this.getCachedView(Ids.ViewIds.text_message);
        textView.setText((CharSequence) this.getIntent().getStringExtra("com.pridetix.geocaching.intro.activities.KnockoutActivity.MESSAGE"));
        ((Button) this.getCachedView(Ids.ViewIds.button_cta)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                KnockoutActivity.this.finish();
            }
        }));
        // The rectangle is in screen coordinates from getGlobalVisibleRect; if the RECT extra is
        // missing, rect is null and goes to CoachmarkView unchanged.
        Parcelable rectExtra = this.getIntent().getParcelableExtra("com.pridetix.geocaching.intro.activities.KnockoutActivity.RECT");
        RectF rect = (RectF) rectExtra;
        String modeName = this.getIntent().getStringExtra("com.pridetix.geocaching.intro.activities.KnockoutActivity.MODE");
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
        // when the MODE extra is absent, so the activity must be launched through Companion.show.
        CoachmarkView.CoachmarkShape mode = CoachmarkView.CoachmarkShape.valueOf(modeName);
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        // A decor view that is not a ViewGroup is treated as null, so no overlay is added and only
        // the text and button appear.
        if (!(decorView instanceof ViewGroup)) {
            decorView = null;
        }

        ViewGroup content = (ViewGroup) decorView;
        if (content != null) {
            View view = (View) (new CoachmarkView((Context) this, rect, mode));
            // -1 is MATCH_PARENT for both width and height, so the overlay fills the whole decor
            // view.
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            // Index 0 puts the overlay first among the decor view's children, so it is drawn
            // beneath the existing content.
            content.addView(view, 0);
        }

    }

    /**
     * Created on first use by getCachedView; maps boxed view ids to the views found for them.
     */
    private HashMap viewCache;

    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // A lookup that returns null is stored as null, so the next call misses the cache and
        // searches again.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Each constant supplies the title and message string resources, the overlay shape, and the
     * ratio applied to the target's size in Companion.show; its name() is also the preference key
     * that marks it as shown.
     */
    public enum CoachmarkConfig {
        FAVORITE_POINTS(R.string.tip, R.string.favoite_points_coachmark, CoachmarkView.CoachmarkShape.CIRCLE, -0.15F),
        PROMO_INFO(R.string.tip, R.string.treasure_info_screen_coachmark, CoachmarkView.CoachmarkShape.CIRCLE, -0.05F);

        private final int titleRes;
        private final int messageRes;
        private final CoachmarkView.CoachmarkShape mode;
        private final float insetRatio;

        public final int getTitleRes() {
            return this.titleRes;
        }

        public final int getMessageRes() {
            return this.messageRes;
        }

        public final CoachmarkView.CoachmarkShape getMode() {
            return this.mode;
        }

        public final float getInsetRatio() {
            return this.insetRatio;
        }

        CoachmarkConfig(int titleRes, int messageRes, CoachmarkView.CoachmarkShape mode, float insetRatio) {
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.mode = mode;
            this.insetRatio = insetRatio;
        }
    }

    public static final class Companion {

        public final void show(Context context, View view, CoachmarkConfig config) {
            if (!this.isShown(context, config)) {
                Rect visibleRect = new Rect();
                view.getGlobalVisibleRect(visibleRect);
                RectF rect = new RectF(visibleRect);
                // inset moves each edge inward by the given amount, so a negative ratio grows the
                // rectangle: a 200x100 target with FAVORITE_POINTS (-0.15) gets dx = -30 and dy =
                // -15 and becomes 260x130 around the same center.
                rect.inset(config.getInsetRatio() * rect.width(), config.getInsetRatio() * rect.height());
                Intent intent = new Intent(context, KnockoutActivity.class);
                intent.putExtra("com.pridetix.geocaching.intro.activities.KnockoutActivity.RECT", (Parcelable) rect);
                intent.putExtra("com.pridetix.geocaching.intro.activities.KnockoutActivity.TITLE", context.getString(config.getTitleRes()));
                intent.putExtra("com.pridetix.geocaching.intro.activities.KnockoutActivity.MESSAGE", context.getString(config.getMessageRes()));
                intent.putExtra("com.pridetix.geocaching.intro.activities.KnockoutActivity.MODE", config.getMode().name());
                context.startActivity(intent);
                // Written after startActivity through apply, which saves asynchronously; isShown
                // checks only that the key exists, not the stored 1, and mode 0 keeps the file
                // private to the app.
                context.getSharedPreferences("com.pridetix.geocaching.intro.activities.KnockoutActivity.PREFS", 0).edit().putInt(config.name(), 1).apply();
            }

        }

        /**
         * True once show has stored this config's name; nothing in this class removes the key, so
         * show does nothing on later calls.
         */
        public final boolean isShown(Context context, CoachmarkConfig config) {
            return context.getSharedPreferences("com.pridetix.geocaching.intro.activities.KnockoutActivity.PREFS", 0).contains(config.name());
        }

        private Companion() {
        }
    }
}
