/*
 * Shows a one-off tip overlay that highlights a view on another screen, with a title, a message
 * and a button that closes it. Companion.show measures the target view, enlarges or shrinks its
 * rectangle by the configuration's offset factor, and passes the rectangle, texts and shape name
 * as intent extras. onCreate reads them back and adds a CoachmarkView behind the layout. show also
 * records the configuration's name in private preferences, so hasShown can report whether that tip
 * was ever launched.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.CoachmarkView;
import com.pridetix.geocaching.intro.views.CoachmarkView.Mode;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class CoachmarkActivity extends Activity {

  private static final String EXTRA_RECT =
      "com.pridetix.geocaching.intro.activities.CoachmarkActivity.RECT";
  private static final String EXTRA_TITLE =
      "com.pridetix.geocaching.intro.activities.CoachmarkActivity.TITLE";
  private static final String EXTRA_MESSAGE =
      "com.pridetix.geocaching.intro.activities.CoachmarkActivity.MESSAGE";
  private static final String EXTRA_MODE =
      "com.pridetix.geocaching.intro.activities.CoachmarkActivity.MODE";
  private static final String PREFS_NAME =
      "com.pridetix.geocaching.intro.activities.CoachmarkActivity.PREFS";

  /**
   * Each constant supplies the title and message resources, the highlight shape and an inset
   * factor relative to the view's size.
   */
  public enum Configuration {
    /**
     * Negative factors grow the highlight. For example, a 100-pixel-wide view with -0.15 is
     * insetted by -15 on each side, giving 130 pixels.
     */
    FAVORITE_POINTS(R.string.tip, R.string.favoite_points_coachmark, Mode.CIRCLE, -0.15F),
    PROMO_INFO(R.string.tip, R.string.treasure_info_screen_coachmark, Mode.CIRCLE, -0.05F),
    CAMPAIGN_INFO(R.string.tip, R.string.campaign_info_screen_coachmark_formatted, Mode.CIRCLE,
        -0.05F);

    private final int titleRes;

    public final int getTitleRes() {
      return titleRes;
    }

    private final int messageRes;

    public final int getMessageRes() {
      return messageRes;
    }

    private final Mode shape;

    public final Mode getShape() {
      return shape;
    }

    private final float offsetFactor;

    public final float getOffsetFactor() {
      return offsetFactor;
    }

    private Configuration(int titleRes, int messageRes, Mode shape, float offsetFactor) {
      this.titleRes = titleRes;
      this.messageRes = messageRes;
      this.shape = shape;
      this.offsetFactor = offsetFactor;
    }
  }

  /**
   * Lazily created cache from view id to view, used by inflateSouvenirView.
   */
  private HashMap viewCache;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_coachmark);

    TextView textTitle = (TextView) inflateSouvenirView(R.id.text_title);
    textTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));

    TextView textMessage = (TextView) inflateSouvenirView(R.id.text_message);
    textMessage.setText(getIntent().getStringExtra(EXTRA_MESSAGE));

    Button buttonCta = (Button) inflateSouvenirView(R.id.button_cta);
    buttonCta.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View v) {
        finish();
      }
    });

    Parcelable parcelableExtra = getIntent().getParcelableExtra(EXTRA_RECT);
    RectF rectFParcel = (RectF) parcelableExtra;

    String stringExtra = getIntent().getStringExtra(EXTRA_MODE);
    // The shape travels as its enum name and is turned back into a Mode here. A missing extra
    // would make valueOf throw.
    Mode targetMode = Mode.valueOf(stringExtra);

    Window window = getWindow();
    View decorView = window.getDecorView();
    // The overlay is added only when the window's decor view is a ViewGroup. Otherwise no
    // highlight is drawn.
    if (!(decorView instanceof ViewGroup)) {
      decorView = null;
    }
    ViewGroup decorView1 = (ViewGroup) decorView;
    if (decorView1 != null) {
      View coachmarkView = new CoachmarkView(this, rectFParcel, targetMode);
      coachmarkView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      // Index zero places the coachmark under the inflated layout, so the title, message and
      // button stay on top.
      decorView1.addView(coachmarkView, 0);
    }
  }

  // Looks up a view by id once and caches it.
  public View inflateSouvenirView(int i) {
    // A null result from findViewById is also stored, so that id is looked up again on the next
    // call.
    if (viewCache == null) viewCache = new HashMap();
    View view = (View) viewCache.get(i);
    if (view == null) {
      view = findViewById(i);
      viewCache.put(i, view);
    }
    return view;
  }

  public static final Companion Companion = new Companion();

  public static final class Companion {
    public final void show(Context context, View view, Configuration config) {
      Rect rect = new Rect();
      // Global visible coordinates place the highlight over the view's on-screen position.
      view.getGlobalVisibleRect(rect);

      RectF rectFParcel = new RectF(rect);
      rectFParcel.inset(rectFParcel.width() * config.getOffsetFactor(),
          rectFParcel.height() * config.getOffsetFactor());

      Intent intent = new Intent(context, CoachmarkActivity.class);
      intent.putExtra(EXTRA_RECT, rectFParcel);
      intent.putExtra(EXTRA_TITLE, context.getString(config.getTitleRes()));
      // The campaign tip's message is a format string, filled here with the campaign title string.
      // The other configurations use their message resource as is.
      if (Intrinsics.areEqual((Object) config.name(), (Object) Configuration.CAMPAIGN_INFO.name())) {
        intent.putExtra(EXTRA_MESSAGE,
            context.getString(R.string.campaign_info_screen_coachmark_formatted,
                context.getString(R.string.wonders_of_the_world_title)));
      } else {
        intent.putExtra(EXTRA_MESSAGE, context.getString(config.getMessageRes()));
      }
      intent.putExtra(EXTRA_MODE, config.getShape().name());
      context.startActivity(intent);

      // Remember that this coachmark has been shown.
      SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      // Only the key's presence matters, since hasShown checks for the key and never reads the
      // value.
      preferences.edit().putInt(config.name(), 1).apply();
    }

    /**
     * True once show has run for this configuration in this app's preferences, even if the overlay
     * was dismissed at once.
     */
    public final boolean hasShown(Context context, Configuration config) {
      SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      return preferences.contains(config.name());
    }

    private Companion() {
    }
  }
}
