/*
 * Shows the details of one trackable, identified by the code in the launching intent. onCreate
 * starts three separate asynchronous requests: the trackable itself, its photos and its latest
 * log. Each callback fills its own part of the screen, so the callbacks can finish in any order.
 * Only the trackable request sets the shared `trackable` field; bindViews and most click handlers
 * depend on that field. The requests are collected in `subscriptions`, and onDestroy unsubscribes
 * them. Taps on most controls go through the one onClick switch, keyed by view id.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.e.d.v;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.analytics.Analytics;
import com.pridetix.geocaching.intro.analytics.Analytics.AnalyticsParam;
import com.pridetix.geocaching.intro.data.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.network.AccountSession;
import com.pridetix.geocaching.intro.network.TrackableApi;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.types.TrackableImage;
import com.pridetix.geocaching.intro.types.TrackableLog;
import com.pridetix.geocaching.intro.types.TrackableLogType;
import com.pridetix.geocaching.intro.util.DateFormatter;
import com.pridetix.geocaching.intro.util.EventTiming;
import com.pridetix.geocaching.intro.views.PhotoSlider;
import com.makeramen.roundedimageview.RoundedImageView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;

import java.util.List;

public class TrackableDetailsActivity extends Activity implements View.OnClickListener {

  /**
   * Each extra key is prefixed with the full class name so it cannot clash with other extras
   * carried in the same intent.
   */
  private static final String TRACKABLE_CODE = TrackableDetailsActivity.class.getName() + ".TRACKABLE_CODE";
  private static final String SECRET_CODE = TrackableDetailsActivity.class.getName() + ".SECRET_CODE";
  private static final String GC_CODE = TrackableDetailsActivity.class.getName() + ".GC_CODE";
  /**
   * These fields are not private because the generated TrackableDetailsActivity_ViewBinding
   * assigns them directly; they are usable only after ButterKnife.bind in onCreate.
   */
  @BindView(R.id.progress_bar) ProgressBar progressBar;
  @BindView(R.id.header_image) ImageView trackableHeaderImage;
  @BindView(R.id.tb_icon) ImageView trackableIcon;
  @BindView(R.id.name) TextView trackableName;
  @BindView(R.id.sub_text) TextView trackableStatus;
  @BindView(R.id.tb_collectible_status) TextView collectibleStatus;
  @BindView(R.id.tb_goal_overlay) FrameLayout trackableGoalFrame;
  @BindView(R.id.tb_goal) TextView trackableGoal;
  @BindView(R.id.tb_goal_read_more_btn) Button trackableGoalReadMoreButton;
  @BindView(R.id.tb_description_overlay) FrameLayout trackableDescFrame;
  @BindView(R.id.tb_description) TextView trackableDescription;
  @BindView(R.id.tb_desc_read_more_btn) Button trackableDescReadMoreButton;
  @BindView(R.id.view_tb_photo_label) TextView trackablePhotosLabel;
  @BindView(R.id.tb_photo_expandable_container) LinearLayout expandablePhotoContainer;
  @BindView(R.id.tb_photo_slider) PhotoSlider trackablePhotoSlider;
  @BindView(R.id.no_trackable_photo) TextView noTrackablePhotoText;
  @BindView(R.id.tb_log_section) LinearLayout trackableLogSection;
  @BindView(R.id.tb_log_owner_avatar) RoundedImageView logOwnerAvatar;
  @BindView(R.id.tb_log_owner_name) TextView logOwnerName;
  @BindView(R.id.tb_log_action) TextView logOwnerAction;
  @BindView(R.id.tb_log_date) TextView logDate;
  @BindView(R.id.tb_log_note_in_tb_details) TextView logNote;
  @BindView(R.id.tb_log_read_more_btn) Button trackableLogReadMoreButton;
  @BindView(R.id.tb_activity_log_note_overlay) FrameLayout trackableActivityLogNoteFrame;
  @BindView(R.id.tb_owner_panel) View ownerPanel;
  @BindView(R.id.tb_owner_avatar) RoundedImageView trackableOwnerAvatar;
  @BindView(R.id.released_by) TextView releasedBy;
  @BindView(R.id.release_location_and_date) TextView releaseLocAndDate;
  @BindView(R.id.contact_tb_owner_button) View contactOwnerButton;
  @BindView(R.id.button_log) View logButton;

  /**
   * None of these three services is assigned in this class, so the inject call in onCreate must
   * run before any loader uses them.
   */
  AccountSession currentUser;
  GeocacheDatabase trackableMediaService;
  TrackableApi trackableService;
  /**
   * This stays null until the trackable request succeeds, and it stays null if that request fails.
   * Handlers that read it after a tap check for null first.
   */
  private Trackable trackable;
  /**
   * Created in onCreate before the loaders run, because every loader adds its request to it;
   * onDestroy releases them.
   */
  private f.j.b_2 subscriptions;
  /**
   * goalText and descriptionText hold the trimmed text produced by formatText. fullGoalText keeps
   * the raw goal. These values are passed to FullTextActivity by the read-more buttons.
   */
  private String goalText;
  private String fullGoalText;
  private String descriptionText;

  /**
   * Toggles the photo container between GONE and VISIBLE. It also swaps the caret on the label's
   * right side (the third drawable argument), so the icon always matches the state the tap just
   * set.
   */
  private View.OnClickListener photoToggleListener = new View.OnClickListener() {
    @Override public void onClick(View view) {
      if (expandablePhotoContainer.getVisibility() == View.GONE) {
        expandablePhotoContainer.setVisibility(View.VISIBLE);
        trackablePhotosLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.photo_caret_sea, 0);
      } else {
        expandablePhotoContainer.setVisibility(View.GONE);
        trackablePhotosLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.caret, 0);
      }
    }
  };

  /**
   * Only tbCode is read in onCreate to drive the loads. secretCode is a fallback for the log
   * button when the loaded trackable has none. Any of the three may be null.
   */
  public static Intent createIntent(Context caller, String tbCode, String secretCode, String gcCode) {
    Intent i = new Intent(caller, TrackableDetailsActivity.class);
    i.putExtra(TRACKABLE_CODE, tbCode);
    i.putExtra(SECRET_CODE, secretCode);
    i.putExtra(GC_CODE, gcCode);
    return i;
  }

  /**
   * The order matters: setContentView must come before ButterKnife.bind so the bound views exist,
   * and inject must come before the loaders, which call the injected services.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_trackable_details);
    AppComponent.get().inject(this);
    ButterKnife.bind(this);

    collectibleStatus.setOnClickListener(this);

    trackableGoalReadMoreButton.setOnClickListener(this);
    trackableDescReadMoreButton.setOnClickListener(this);
    trackableLogReadMoreButton.setOnClickListener(this);
    trackablePhotosLabel.setOnClickListener(photoToggleListener);
    contactOwnerButton.setOnClickListener(this);

    // This placeholder stays on screen unless the loaded trackable has a defaultImage for
    // loadHeaderImage to show.
    TrackableDetailsActivity.this.trackableHeaderImage.setImageResource(R.drawable.default_header);

    String code = getIntent().getStringExtra(TRACKABLE_CODE);

    subscriptions = new f.j.b_2();
    // All three loads are keyed by the same code and run independently, so a failed trackable load
    // does not stop the photos or the latest log from showing.
    loadTrackable(code);
    loadPhotos(code);
    loadTrackableLogs(code);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.menu_info, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_item_info) {
      startActivity(new Intent(TrackableDetailsActivity.this, TrackableEducationActivity.class));
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The progress bar is shown here and hidden in both onNext and onError, so it never stays
   * visible after the request ends.
   */
  private void loadTrackable(String code) {
    progressBar.setVisibility(View.VISIBLE);
    subscriptions.a(trackableService.a(code)
        .b(f.h.a_2.c())
        .a(f.a.b.a_2.a())
        .b(new SimpleSubscriber<Trackable>() {
          @Override public void onNext(Trackable trackable) {
            progressBar.setVisibility(View.GONE);
            // The field is assigned before bindViews because every bind helper reads
            // this.trackable rather than the callback parameter.
            TrackableDetailsActivity.this.trackable = trackable;

            if (trackable.defaultImage != null) {
              loadHeaderImage(trackable.defaultImage);
            }

            bindViews();

            // The log button gets its listener only after a successful load; this class sets none
            // before that, so earlier taps do nothing.
            logButton.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                // A secret code from the loaded trackable takes priority over the one passed in
                // the intent. If neither exists, null is passed on.
                String secret = trackable.secretCode != null ? trackable.secretCode
                    : getIntent().getStringExtra(SECRET_CODE);
                Intent i = TrackableLogChoiceActivity.newIntent(TrackableDetailsActivity.this,
                    trackable.referenceCode,
                    trackable.getName(),
                    Trackable.getStatus(trackable, currentUser),
                    secret,
                    trackable.secretCodeHash,
                    trackable.currentGeocache != null ? trackable.currentGeocache.gcCode : null);
                TrackableDetailsActivity.this.startActivity(i);
              }
            });
          }

          // On failure the user sees a general error toast. trackable stays null and no views are
          // bound, so the desc, log and contact handlers in onClick do nothing.
          @Override public void onError(Throwable e) {
            super.onError(e);
            progressBar.setVisibility(View.GONE);

            Toast.makeText(TrackableDetailsActivity.this, R.string.error_general, Toast.LENGTH_SHORT).show();
          }
        }));
  }

  /**
   * Only the first element of the returned list is shown. An empty list or an error hides the
   * whole log section instead of leaving empty placeholders.
   */
  private void loadTrackableLogs(String code) {

    subscriptions.a(trackableMediaService.b(code, 0, 1)
        .b(f.h.a_2.c())
        .a(f.a.b.a_2.a())
        .b(new SimpleSubscriber<List<TrackableLog>>() {
          @Override public void onNext(List<TrackableLog> trackableLogs) {
            if (trackableLogs.size() > 0) {
              TrackableLog trackableLog = trackableLogs.get(0);
              showLatestLog(trackableLog);
            } else {
              trackableLogSection.setVisibility(View.GONE);
            }
          }

          @Override public void onError(Throwable e) {
            trackableLogSection.setVisibility(View.GONE);
          }
        }));
  }

  /**
   * Fills the log row from one log. This requires log.loggedBy and log.logType to be non-null,
   * because both are dereferenced without a check.
   */
  private void showLatestLog(TrackableLog log) {

    Uri imageUri = EventTiming.getSizedImageUri(Uri.parse(log.loggedBy.avatarUrl), EventTiming.ImageSize.DISPLAY);
    v.a(this)
        .a(imageUri)
        .a()
        .a(R.drawable.ic_avatar)
        .a(logOwnerAvatar);

    String logOwnerNameText = log.loggedBy.userName;
    // If the user name is null, the view keeps whatever text the layout gave it.
    if (logOwnerNameText != null) {
      logOwnerName.setText(logOwnerNameText);
    }

    // The log type id picks a string resource. When the log has a geocache, getString fills that
    // resource's format argument with the cache's gcCode; otherwise the resource is used without
    // arguments.
    TrackableLogType type = TrackableLogType.fromId(log.logType.id);
    int activity = type.activityResId;
    String activityText = getString(activity);
    if (log.geocache != null) {
      activityText = getString(activity, log.geocache.gcCode);
    }
    logOwnerAction.setText(activityText);
    logDate.setText(DateFormatter.formatDate(this, log.date));

    // A null or empty note hides the note view. Otherwise the text is set and then the overlay is
    // applied to the view and its frame.
    if (log.text == null || log.text.isEmpty()) {
      logNote.setVisibility(View.GONE);
    } else {
      logNote.setText(log.text);
      EventTiming.applyTextOverlay(this, logNote, trackableActivityLogNoteFrame);
    }
  }

  /**
   * Called only from the trackable onNext, after `trackable` is set, since each bind helper
   * dereferences it.
   */
  private void bindViews() {
    bindHeader();
    bindGoal();
    bindDescription();
    bindOwner();
  }

  private void bindHeader() {
    v.a(this).a(trackable.iconUrl)
        .a(new RoundedTransformationBuilder().b(20.0F).oval(false).build())
        .a()
        .d()
        .a(trackableIcon);

    // The name is followed by the reference code in parentheses; for example, name "Blue Fox" with
    // code "TB12" gives "Blue Fox (TB12)".
    trackableName.setText(String.format("%1$s (%2$s)", trackable.getName(), trackable.referenceCode));
    trackableStatus.setText(Trackable.getStatusText(this, trackable, currentUser));
    // The key icon is drawn on the left of the status text only when the loaded trackable carries
    // its own secret code.
    if (trackable.secretCode != null) {
      trackableStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.key_light, 0, 0, 0);
    }

    // Only the GEOCACHE status makes the status text tappable. The tap opens that cache's details
    // and records a "Cache Viewed" event with the trackable as source.
    Trackable.Status status = Trackable.getStatus(trackable, currentUser);
    if (status.equals(Trackable.Status.GEOCACHE)) {
      assert trackable.currentGeocache != null;
      final String gcCode = trackable.currentGeocache.gcCode;
      trackableStatus.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          Intent intent = GeocacheDetailsActivity.createIntent(TrackableDetailsActivity.this, gcCode);
          Analytics.trackEvent(
              "Cache Viewed",
              new AnalyticsParam("Source", "Trackable"),
              new AnalyticsParam("Subtype", "Trackable Status"));
          startActivity(intent);
        }
      });
    }

    // Collectible status is checked before collection membership, so a trackable that is both
    // shows only the collectible text. If neither applies, the label is hidden.
    if (trackable.allowedToBeCollected) {
      collectibleStatus.setVisibility(View.VISIBLE);
      collectibleStatus.setText(getString(R.string.trackable_marked_as_collectible));
    } else if (trackable.inHolderCollection) {
      collectibleStatus.setVisibility(View.VISIBLE);
      collectibleStatus.setText(getString(R.string.trackable_in_collection));
    } else {
      collectibleStatus.setVisibility(View.GONE);
    }
  }

  /**
   * With no goal, only the read-more button is hidden; the goal text view keeps its layout
   * contents. Otherwise the trimmed preview and the raw goal are stored for the read-more screen.
   */
  private void bindGoal() {
    if (trackable.currentGoal == null || trackable.currentGoal.isEmpty()) {
      trackableGoalReadMoreButton.setVisibility(View.GONE);
    } else {
      goalText = formatText(trackable.currentGoal);
      fullGoalText = trackable.currentGoal;
      trackableGoal.setText(goalText);
      EventTiming.applyTextOverlay(this, trackableGoal, trackableGoalFrame);
    }
  }

  /**
   * This works like bindGoal, but only the formatted text is stored; the read-more handler takes
   * the full text from trackable.description.
   */
  private void bindDescription() {
    if (trackable.description == null || trackable.description.isEmpty()) {
      trackableDescReadMoreButton.setVisibility(View.GONE);
    } else {
      descriptionText = formatText(trackable.description);
      trackableDescription.setText(descriptionText);
      EventTiming.applyTextOverlay(this, trackableDescription, trackableDescFrame);
    }
  }

  /**
   * Passes the raw text through EventTiming.parseText, then trims leading and trailing whitespace
   * from the result.
   */
  private String formatText(String text) {
    CharSequence withoutIntro = EventTiming.parseText(text);

    String formattedString = "" + withoutIntro.toString().trim();
    return formattedString;
  }

  /**
   * Null, empty or failed results show the "no photos" text. A non-empty list is handed to the
   * slider, which is made visible while that text is hidden.
   */
  private void loadPhotos(String code) {

    subscriptions.a(trackableMediaService.a(code, true, 0, 50)
        .b(f.h.a_2.c())
        .a(f.a.b.a_2.a())
        .b(new SimpleSubscriber<List<TrackableImage>>() {
          @Override public void onNext(List<TrackableImage> trackableImages) {
            if (trackableImages == null || trackableImages.isEmpty()) {
              noTrackablePhotoText.setVisibility(View.VISIBLE);
            } else {
              trackablePhotoSlider.setTrackableImages(trackableImages);
              trackablePhotoSlider.setVisibility(View.VISIBLE);
              noTrackablePhotoText.setVisibility(View.GONE);
            }
          }

          @Override public void onError(Throwable e) {
            noTrackablePhotoText.setVisibility(View.VISIBLE);
          }
        }));
  }

  /**
   * Asks EventTiming for the LARGE-sized variant of the image URI before showing it in the header.
   * It is called only with a non-null defaultImage.
   */
  private void loadHeaderImage(String defaultUrl) {
    Uri sizedUri = EventTiming.getSizedImageUri(Uri.parse(defaultUrl), EventTiming.ImageSize.LARGE);

    v.a(getBaseContext())
        .a(sizedUri)
        .a(trackableHeaderImage);
  }

  /**
   * A trackable without an owner hides the whole owner panel. Otherwise the owner's DISPLAY-sized
   * avatar, the "released by" line and the release info are shown.
   */
  private void bindOwner() {
    if (trackable.owner != null) {
      Uri ownerUri = Uri.parse(trackable.owner.avatarUrl);
      Uri smallUri = EventTiming.getSizedImageUri(ownerUri, EventTiming.ImageSize.DISPLAY);
      v.a(this).a(
          EventTiming.getSizedImageUri(ownerUri, EventTiming.ImageSize.DISPLAY))
          .a()
          .b(R.drawable.ic_avatar)
          .a(R.drawable.ic_avatar)
          .a(trackableOwnerAvatar);

      releasedBy.setText(getString(R.string.released_by_s, trackable.owner.userName));
      bindReleaseInfo();
    } else {
      ownerPanel.setVisibility(View.GONE);
    }
  }

  /**
   * The three checks run in sequence and each one overwrites releaseText. Both state and country
   * set uses the state-and-country string, both null uses the date-only string, and only a country
   * uses the country string. Every case uses the formatted dateReleased.
   */
  private void bindReleaseInfo() {
    String releaseText = "";

    if (trackable.locationReleased.state != null && trackable.locationReleased.country != null) {
      releaseText = getString(
          R.string.release_in_state_country_on_s,
          trackable.locationReleased.state,
          trackable.locationReleased.country,
          DateFormatter.formatDate(this, trackable.dateReleased));
    }

    if (trackable.locationReleased.state == null && trackable.locationReleased.country == null) {
      releaseText = getString(
          R.string.release_on_s, DateFormatter.formatDate(this, trackable.dateReleased));
    }

    if (trackable.locationReleased.state == null && trackable.locationReleased.country != null) {
      releaseText = getString(
          R.string.release_in_country_on_s,
          trackable.locationReleased.country,
          DateFormatter.formatDate(this, trackable.dateReleased));
    }

    releaseLocAndDate.setText(releaseText);
  }

  /**
   * Handles the collectible label, the three read-more buttons and the contact button. The photo
   * label uses photoToggleListener instead.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      // Opens the collections help page and then records a "Help Viewed" analytics event from the
      // trackable details screen.
      case R.id.tb_collectible_status:
        Intent intent = StaticLayoutActivity.createIntent(
            TrackableDetailsActivity.this,
            R.string.collections,
            R.layout.activity_collectible_help);
        startActivity(intent);
        Analytics.trackEvent(
            "Help Viewed",
            new AnalyticsParam("Source", "TB Details"),
            new AnalyticsParam("Type", "Trackables"));
        break;
      case R.id.tb_goal_read_more_btn:
        startActivity(FullTextActivity.createIntent(this, goalText, fullGoalText, getString(R.string.current_goal)));
        break;
      case R.id.tb_desc_read_more_btn:
        // The description and log buttons need the loaded trackable, so taps before a successful
        // load, or after a failed one, are ignored.
        if (trackable == null) break;
        startActivity(FullTextActivity.createIntent(this, descriptionText, trackable.description, trackable.getName()));
        break;
      case R.id.tb_log_read_more_btn:
        if (trackable == null) break;
        startActivity(TrackableLogsActivity.createIntent(this, trackable.referenceCode));
        break;
      case R.id.contact_tb_owner_button:
        // Messaging also needs an owner. Trackables without one have their owner panel hidden by
        // bindOwner.
        if (trackable != null && trackable.owner != null) {
          MessageOwnerActivity.start(
              this,
              trackable.owner.userName,
              trackable.owner.publicGuid,
              trackable.getName(),
              trackable.referenceCode,
              false);
        }
        break;
      default:
        break;
    }
  }

  /**
   * unsubscribe is called on the container that all three loaders added their requests to, which
   * ties those requests to this activity's lifetime.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    subscriptions.unsubscribe();
  }
}
