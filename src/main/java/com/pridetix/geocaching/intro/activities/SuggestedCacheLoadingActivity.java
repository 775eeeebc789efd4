/*
 * Plays an animated illustration and cycles through eight loading messages while the presenter
 * finds a suggested cache, then moves on to a location prompt, the onboarding map or the main
 * screen as the presenter decides. startLoading starts the drawable, shows the next message and
 * replaces any earlier ticker subscription with a new one whose emissions advance the text;
 * stopLoading stops both. loadingMessageIndex is the shared cursor that wraps around the message
 * array. Location prompt results come back through onActivityResult and are forwarded to the
 * presenter.
 */
package com.pridetix.geocaching.intro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.Ids;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.injection.components.SuggestedCacheLoadingComponent;
import com.pridetix.geocaching.intro.mvp.BasePresenter;
import com.pridetix.geocaching.intro.presenters.suggestedcache.SuggestedCacheLoadingPresenter;
import com.pridetix.geocaching.intro.presenters.suggestedcache.SuggestedCacheLoadingView;
import com.pridetix.geocaching.intro.souvenirs.SouvenirType;
import com.pridetix.geocaching.intro.util.LocationConverter;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * This activity displays auto play animation while a suggested cache is loading
 */
public final class SuggestedCacheLoadingActivity
    extends PresenterActivity implements SuggestedCacheLoadingView {
  public static final SuggestedCacheLoadingActivity.Launcher launcher =
      new SuggestedCacheLoadingActivity.Launcher(null);
  @Inject
  protected SuggestedCacheLoadingPresenter presenter;
  /**
   * String resource ids shown in order, one per advance.
   */
  private final Integer[] loadingMessages = {R.string.loading_01, R.string.loading_02,
      R.string.loading_03, R.string.loading_04, R.string.loading_05, R.string.loading_06,
      R.string.loading_07, R.string.loading_08};
  /**
   * Supplies the animated drawable built in the constructor's function; read only through
   * getAnimatedDrawable.
   */
  private final d.e_2 animatedDrawableDelegate;
  /**
   * Current ticker subscription, or null before the first startLoading.
   */
  private g.l refreshSubscription;
  /**
   * Index of the next message to show, kept in 0..7.
   */
  private int loadingMessageIndex;
  private HashMap viewCache;

  @Override
  public void startLoading() {
    android.support.c.a.c_2 animatedDrawable;
    if ((animatedDrawable = this.getAnimatedDrawable()) != null) {
      animatedDrawable.start();
    }

    this.advanceLoadingText();
    // Cancels a previous ticker first, so calling startLoading twice does not leave two streams
    // advancing the text.
    if (this.refreshSubscription != null) {
      this.refreshSubscription.unsubscribe();
    }

    this.refreshSubscription =
        g.e_2.a(3L, TimeUnit.SECONDS).b(g.h.a_2.c()).a(g.a.b.a_2.a()).c((g.c.b_2) new g.c.b_2() {
          @Override
          public void call(Object o) {
            onTick((Long) o);
          }

          public final void onTick(Long it) {
            advanceLoadingText();
          }
        });
  }

  @Override
  public void stopLoading() {
    android.support.c.a.c_2 animatedDrawable;
    if ((animatedDrawable = this.getAnimatedDrawable()) != null) {
      animatedDrawable.stop();
    }

    if (this.refreshSubscription != null) {
      this.refreshSubscription.unsubscribe();
    }
  }

  private final void advanceLoadingText() {
    TextView textView;
    if ((textView = (TextView) this.findCachedView(Ids.ViewIds.loading_text)) != null) {
      textView.setText(loadingMessages[loadingMessageIndex].intValue());
    }

    // Wraps around the array, e.g. at index 7 loading_08 is shown and the index becomes (7 + 1) %
    // 8 = 0.
    loadingMessageIndex = (loadingMessageIndex + 1) % loadingMessages.length;
    if ((textView = (TextView) this.findCachedView(Ids.ViewIds.loading_text)) != null) {
      // 0 is View.VISIBLE, so the text appears once its first message is set.
      textView.setVisibility(0);
    }
  }

  @Override
  public void openLocationPrompt() {
    // The request code 7523 must match the check in onActivityResult.
    this.startActivityForResult(LocationPromptActivity.Companion.createIntent((Context) this, false, false), 7523);
  }

  @Override
  public void openOnboardingMap(String cacheCode, LatLng furthest, boolean requestLocationPermissions) {
    startWithTransition(
        OnboardingMapActivity.Companion.createIntent((Context) this, cacheCode, furthest, requestLocationPermissions));
  }

  @Override
  public void openMainActivity() {
    Intent intent = new Intent((Context) this, MainActivity.class);
    // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
    intent.setFlags(268468224);
    // Both extras are passed as true under MainActivity's keys.
    intent.putExtra("com.pridetix.geocaching.intro.activities.MainActivity.SKIP_LOCATION_PERMISSIONS", true);
    intent.putExtra("com.pridetix.geocaching.intro.activities.MainActivity.SKIP_INITIAL_SUGGESTION_FLOW", true);
    this.startWithTransition(intent);
  }

  private final void startWithTransition(Intent intent) {
    this.startActivity(intent);
    // No enter animation for the new screen; this one leaves with slide_out_to_bottom.
    this.overridePendingTransition(0, R.anim.slide_out_to_bottom);
  }

  @Override
  public void finishLoading() {
    // Stops the drawable and ticker before finishing so neither keeps running after the screen
    // closes.
    this.stopLoading();
    this.finish();
  }

  private final android.support.c.a.c_2 getAnimatedDrawable() {
    return (android.support.c.a.c_2) this.animatedDrawableDelegate.a();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.configureSouvenirPopups(false, SouvenirType.FULL_LOADER);
    // Injection precedes setContentView and any presenter use.
    AppComponent.getInstance().plus(new SuggestedCacheLoadingComponent.Module()).inject(this);
    this.setContentView(R.layout.activity_suggested_cache_loading);
    ImageView image;
    if ((image = (ImageView) this.findCachedView(Ids.ViewIds.loading_image)) != null) {
      // The same drawable instance is returned each call, so start and stop in the loading methods
      // act on the one shown here.
      image.setImageDrawable((Drawable) this.getAnimatedDrawable());
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 7523 is the request code of the location prompt
    if (requestCode == 7523) {
      Location location;
      // -1 is Activity.RESULT_OK; a cancel or a result without data counts as no location.
      if (resultCode != -1 || data == null) {
        this.getPresenter().onLocationUnavailable();
        return;
      }

      location = LocationPromptActivity.Companion.getLocation(data);
      this.getPresenter().onLocationReceived(LocationConverter.convert(location));
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Static shortcuts that forward to the shared launcher.
   */
  public static void start(Context context) {
    launcher.start(context);
  }

  public static Intent createIntent(Context context) {
    return launcher.createIntent(context);
  }

  @Override
  public BasePresenter getPresenterView() {
    return (BasePresenter) this.getPresenter();
  }

  protected SuggestedCacheLoadingPresenter getPresenter() {
    return this.presenter;
  }

  @Override
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }

    View view = (View) this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  public SuggestedCacheLoadingActivity() {
    super();
    this.animatedDrawableDelegate =
        d.f_2.a((d.e.a.a_2) (new d.e.a.a_2() {
      @Override
      public Object invoke() {
        return android.support.c.a.c_2.a((Context) SuggestedCacheLoadingActivity.this,
            R.drawable.illustration_win_moment);
      }
    }));
  }

  /**
   * Static accessor that runs the private advanceLoadingText from outside the instance.
   */
  public static final void tickLoadingText(SuggestedCacheLoadingActivity activity) {
    activity.advanceLoadingText();
  }

  public static final class Launcher {
    public void start(Context ctx) {
      ctx.startActivity(this.createIntent(ctx));
      Activity activity = null;
      // Only an Activity can override its transition; other contexts skip it after the launch.
      if (!(ctx instanceof Activity)) {
        ctx = null;
      }
      if ((activity = (Activity) ctx) != null) {
        // Zero for both animations removes the transition between screens.
        activity.overridePendingTransition(0, 0);
      }
    }

    public Intent createIntent(Context ctx) {
      Intent intent = new Intent(ctx, SuggestedCacheLoadingActivity.class);
      // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
      intent.setFlags(268468224);
      return intent;
    }

    private Launcher() {
    }

    /**
     * Extra constructor taking a marker argument that is ignored; it delegates to the private one.
     */
    public Launcher(d.e.b.e_2 marker) {
      this();
    }
  }
}
