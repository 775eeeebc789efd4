/*
 * Base activity that injects its dependencies in onCreate, gates dialogs on a resumed flag and
 * manages a souvenir notification banner next to a single dialog fragment tagged "dialog". The
 * banner is driven by one subscription kept in a CompositeSubscription. That subscription is
 * cleared on pause and whenever a dialog is shown. It is re-created on resume (only if no dialog
 * is present) and when a dialog is dismissed, so the banner and a dialog are not live together. A
 * window-insets listener records the top inset, re-attaches the banner view to the decor root view
 * and pushes true into the visibility subject that the notification stream observes.
 */
package com.pridetix.geocaching.intro.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.pridetix.geocaching.intro.GeoApplicationKt;
import com.pridetix.geocaching.intro.analytics.crashlytics.GeoLogger;
import com.pridetix.geocaching.intro.fragments.dialogs.MessageDialogFragment;
import com.pridetix.geocaching.intro.souvenirs.NotificationResponse;
import com.pridetix.geocaching.intro.souvenirs.ScreenContext;
import com.pridetix.geocaching.intro.souvenirs.SouvenirDetailsActivity;
import com.pridetix.geocaching.intro.souvenirs.notifications.NotificationCallbacks;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;

import com.pridetix.geocaching.intro.ui.BaseDialogFragment;

import kotlin.Unit;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import com.pridetix.geocaching.intro.rx.SimpleSubscriber;

import com.pridetix.geocaching.intro.souvenirs.notifications.NotificationPayload;

/**
 * Base activity.
 * <p/>
 * Handles showing dialog fragments, souvenir notification display and
 * loading dialog display.
 * <p/>
 */
public abstract class Activity extends AppCompatActivity
  implements DialogInterface.OnDismissListener {

  /**
   * Simple name of the runtime subclass, so lifecycle debug logs show which screen emitted them.
   */
  private final String tag = this.getClass().getSimpleName();

  /**
   * Read only when subscribeToNotifications runs, so a change through setScreenContext takes
   * effect at the next subscription (onResume or dialog dismissal).
   */
  private boolean showEnabled = true;
  
  /**
   * Gate for showDialog: false after onPause and onSaveInstanceState, true after onStart and
   * onResume; committing a fragment transaction after state is saved throws, which this avoids.
   */
  private boolean resumed = true;

  /**
   * Like showEnabled, captured at subscription time.
   */
  private ScreenContext screenContext = ScreenContext.DEFAULT;

  /**
   * Holds only the notification subscription; every subscribe path clears it first so at most one
   * is active.
   */
  private final CompositeSubscription subscriptions = new CompositeSubscription();

  /**
   * Banner view currently attached to container, or null; kept so the next attach can remove it
   * and views do not stack.
   */
  View currentView;

  /**
   * Root of the window's decor view, assigned in onCreate; banner views are added to and removed
   * from it.
   */
  private ViewGroup container;

  /**
   * Filled by the app component's inject call in onCreate; every method here assumes it is
   * non-null.
   */
  @Inject
  SouvenirCustomNotification notificationView;

  /**
   * Receives true on each insets pass and is handed to the notification stream; a BehaviorSubject
   * replays its latest value to each new subscriber.
   */
  private final BehaviorSubject<Boolean> visibilitySubject = BehaviorSubject.create();

  /**
   * Last system-window top inset in pixels, 0 until the first insets pass; used to offset the
   * banner below the status bar.
   */
  private int topInset = 0;
  
  /**
   * Runs on the main thread; attaches a banner view only when none is visible, then binds and
   * shows the new payload.
   */
  private void handleSouvenirNotification(NotificationPayload payload) {
    if (!notificationView.isVisible()) {
      showNotificationView(topInset);
    }

    notificationView.bindNotification(payload);
    notificationView.show();
  }
  
  /**
   * Goes through showDialog, so it is ignored while not resumed and replaces any existing "dialog"
   * fragment.
   */
  private void showLoadingDialog(int textId, boolean cancelable) {
    LoadingDialogFragment frag = LoadingDialogFragment.newInstance(
        textId, cancelable);
    showDialog(frag);
  }

  /**
   * Work runs on the io scheduler and results arrive on the main thread, which
   * handleSouvenirNotification needs because it touches views.
   */
  private void subscribeToNotifications() {
    subscriptions.add(notificationView.souvenirNotificationObservable(visibilitySubject, showEnabled, screenContext)
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(new SimpleSubscriber<NotificationPayload>() {
      @Override
      public void onNext(NotificationPayload payload) {
        super.onNext(payload);
        handleSouvenirNotification(payload);
      }
    }));
  }

  /**
   * Removing the previous view first keeps a single banner even though each insets pass calls this
   * again.
   */
  private void showNotificationView(int topInset) {
    if (currentView != null) {
      container.removeView(currentView);
    }
    // Selecting the banner opens the souvenir's details screen; the response callback is a no-op.
    Function1<NotificationPayload, Unit> onSelected = this::onSouvenirSelected;
    Function2<NotificationPayload, NotificationResponse, Unit> onResponse = Activity::onNotificationResponse;
    NotificationCallbacks callbacks = new NotificationCallbacks(onSelected, onResponse);
    currentView = notificationView.createView(container, topInset, callbacks);
    container.addView(currentView);
    notificationView.markVisible();
    onNotificationShown();
  }

  /**
   * Returns Unit so it can stand in for a Kotlin Function1.
   */
  private Unit onSouvenirSelected(NotificationPayload payload) {
    startSouvenirDetails(payload);
    return Unit.INSTANCE;
  }

  /**
   * Static no-op that ignores both arguments; it exists only to satisfy the Function2 callback
   * slot.
   */
  private static Unit onNotificationResponse(NotificationPayload notificationPayload,
                                                    NotificationResponse it) {
    return Unit.INSTANCE;
  }

  private void startSouvenirDetails(NotificationPayload payload) {
    // Only the payload id travels to the details screen through its intent.
    startActivity(SouvenirDetailsActivity.Companion.createIntent(this, payload.getId()));
  }

  /**
   * Set whether to allow the souvenir banner, and the screen context it is shown in.
   * Showing is enabled by default.
   */
  public void setScreenContext(boolean showEnabled,
                               ScreenContext screenContext) {
    // Stored only; nothing resubscribes here, so the new values apply from the next subscription.
    this.showEnabled = showEnabled;
    this.screenContext = screenContext;
  }

  /**
   * Displays a dialog fragment as a modal dialog
   *
   * @param dialog the dialog fragment to show
   */
  public void showDialog(BaseDialogFragment dialog) {
    // Silently drops the request while paused or after state is saved.
    if (!resumed) return;

    // Stops banner delivery while the dialog is up; onDismiss resubscribes.
    subscriptions.clear();

    // Hides a banner that is already on screen so it does not sit over the dialog.
    if (notificationView.isVisible()) {
      notificationView.cancel();
      notificationView.reset();
    }

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // Only one fragment tagged "dialog" exists at a time: the old one is removed in the same
    // transaction that adds the new one.
    final Fragment frag = fragmentManager.findFragmentByTag("dialog");
    if (null != frag) {
      transaction.remove(frag);
    }
    dialog.show(transaction, "dialog");
  }

  /**
   * Shows a dismissible dialog containing a title and message.
   *
   * @param title   the String title of the dialog
   * @param message the String message of the dialog body
   */
  public void showMessageDialog(String title, String message) {
    // Routed through showDialog, so the same resumed gate and replacement rule apply.
    MessageDialogFragment dialog = MessageDialogFragment
        .newInstance(title, message);
    showDialog(dialog);
  }

  public void showProgressDialog(int titleId) {
    // Non-cancelable, so the back key cannot dismiss it and onLoadingCancelled is not reached from
    // here.
    showLoadingDialog(titleId, false);
  }

  /**
   * Called when the loading dialog has been cancelled, passing its title id
   *
   * @param titleId - the cancelled loading dialog's title id
   */
  protected void onLoadingCancelled(int titleId) {
  }

  /**
   * Hook for connectivity changes; does nothing by default.
   *
   * @param isConnected - current connectivity
   */
  protected void onConnectivityChanged(boolean isConnected) {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must precede anything that touches notificationView, including the insets listener below.
    GeoApplicationKt.getAppComponent().inject(this);
    // Runs on every insets dispatch, not only once; returning ViewCompat.onApplyWindowInsets keeps
    // the default inset handling for the view.
    ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), new OnApplyWindowInsetsListener() {
      @Override
      public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Activity.this.topInset = insets.getSystemWindowInsetTop();
        Activity.this.showNotificationView(topInset);
        visibilitySubject.onNext(true);
        return ViewCompat.onApplyWindowInsets(v, insets);
      }
    });
    // The same root view the listener was set on, so banners are layered over the whole window
    // content.
    container = (ViewGroup) getWindow().getDecorView().getRootView();
    GeoLogger.logDebug(tag, "onCreate");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    GeoLogger.logDebug(tag, "onDestroy");
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    GeoLogger.logDebug(tag, "onDialogDismissed");
    // Restores the banner stream that showDialog cleared; clearing first prevents a duplicate
    // subscription.
    subscriptions.clear();
    subscribeToNotifications();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The action bar's home button behaves exactly like the back key.
    switch (item.getItemId()) {
      // respond to the action bar's Up/Home button
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    GeoLogger.logDebug(tag, "onPause");
    // Set before the cleanup so any showDialog call made while paused is ignored.
    resumed = false;
    subscriptions.clear();
    if (notificationView.isVisible()) {
      notificationView.cancel();
      notificationView.reset();
    }
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    GeoLogger.logDebug(tag, "onRestart");
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    GeoLogger.logDebug(tag, "onRestoreInstanceState with bundle keys: "
        + savedInstanceState.keySet().toString());
  }

  @Override
  protected void onResume() {
    super.onResume();
    GeoLogger.logDebug(tag, "onResume");
    resumed = true;
    subscriptions.clear();
    // With a dialog still present, resubscribing waits for onDismiss instead, keeping the banner
    // hidden under the dialog.
    if (getSupportFragmentManager().findFragmentByTag("dialog") == null) {
      subscribeToNotifications();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    GeoLogger.logDebug(tag, "onSaveInstanceState");
    // State is saved, so fragment commits would now throw; showDialog must stay disabled until
    // onStart or onResume.
    resumed = false;
  }

  @Override
  protected void onStart() {
    super.onStart();
    GeoLogger.logDebug(tag, "onStart");
    // Re-enables dialogs already at start, before onResume runs.
    resumed = true;
  }

  @Override
  protected void onStop() {
    super.onStop();
    GeoLogger.logDebug(tag, "onStop");
  }

  /**
   * Dismisses the active modal dialog. Not valid for non-modal dialogs.
   * Finds the dialog by tag, and dismisses it
   */
  public void dismissDialog() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    final Fragment frag = fragmentManager.findFragmentByTag("dialog");
    // Does nothing when no tagged dialog exists; the cast assumes that fragment is a
    // DialogFragment.
    if (null != frag) {
      DialogFragment dialog = (DialogFragment) frag;
      // Allowing state loss lets dismissal work even after onSaveInstanceState.
      dialog.dismissAllowingStateLoss();
    }
  }

  /**
   * Hides the active modal dialog by dismissing it. Not valid for non-modal dialogs.
   */
  public void hideDialog() {
    // Identical to dismissDialog; the dialog is removed, not just hidden.
    dismissDialog();
  }

  /**
   * Sets or removes the keepScreenOn flag
   *
   * @param keepScreenOn true to keep the screen on, false to turn off
   */
  protected void setKeepScreenOn(boolean keepScreenOn) {
    // The window may be null, in which case the flag is left untouched.
    if (null != getWindow()) {
      if (keepScreenOn) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      } else {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
    }
  }

  /**
   * Spinner dialog whose title resource id and cancelable flag are stored in the fragment
   * arguments, so they survive the fragment being re-created.
   */
  public static class LoadingDialogFragment extends BaseDialogFragment {

    public static LoadingDialogFragment newInstance(int titleId, boolean cancelable) {
      LoadingDialogFragment frag = new LoadingDialogFragment();
      Bundle args = new Bundle();
      args.putInt("title_res", titleId);
      args.putBoolean("cancelable", cancelable);
      frag.setArguments(args);
      return frag;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
      super.onCancel(dialog);
      // Reports the id back to the host; the cast assumes the host extends this Activity.
      int titleId = getArguments().getInt("title_res");
      ((Activity) getActivity()).onLoadingCancelled(titleId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      Bundle args = getArguments();
      // The "title_res" id is shown as the dialog's message text; no title is set.
      int messageRes = args.getInt("title_res");
      boolean cancelable = args.getBoolean("cancelable");
      ProgressDialog progressDialog = new ProgressDialog(getActivity());
      progressDialog.setCancelable(cancelable);
      // Touching outside never cancels; only the back key can, and only when cancelable is true.
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.setMessage(getActivity().getString(messageRes));
      return progressDialog;
    }
  }

  /**
   * Hook called after each banner view is attached; empty by default.
   */
  public void onNotificationShown() { }

  
}
