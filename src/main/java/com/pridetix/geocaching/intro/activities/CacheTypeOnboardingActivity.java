package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.souvenirs.NotificationContext;
import com.pridetix.geocaching.intro.types.LegacyGeocache.GeocacheType;
import com.pridetix.geocaching.intro.util.CacheTypeInfo;

import javax.inject.Inject;

/**
 * Activity that shows information about a cache type.
 */
public class CacheTypeOnboardingActivity extends Activity {

  private static final String TYPE_ID = "CacheTypeOnboardingActivity.TYPE_ID";

  private static final String CHAIN_INTENT = "CacheTypeOnboardingActivity.CHAIN_INTENT";

  @BindView(R.id.cache_type_icon) ImageView typeIcon;

  @BindView(R.id.cache_type_name) TextView cacheTypeName;

  @BindView(R.id.cache_type_copy) TextView cacheTypeCopy;

  @BindView(R.id.accept_button) View button;

  @BindView(R.id.content_frame) View background;

  @Inject OnboardingStore presenter;

  /**
   * Creates an {@link Intent} that shows information about the given cache type.
   * Also contains an {@link Intent} to start after the user dismisses the
   * {@link CacheTypeOnboardingActivity}. If the passed-in intent is null, dismissing only closes
   * this activity.
   *
   * @param context           Context to create the intent from.
   * @param type              Type of cache to show information about.
   * @param returnToUiIntent  {@link Intent} denoting what UI to show after the popup is dismissed.
   */
  public static Intent createChainIntent(Context context, GeocacheType type, Intent returnToUiIntent) {
    // The chained intent travels as a Parcelable extra. A null value is allowed and means no
    // follow-up screen.
    Intent intent = createIntent(context, type);
    intent.putExtra(CHAIN_INTENT, returnToUiIntent);
    return intent;
  }

  /**
   * Creates an {@link Intent} that shows information about the given cache type.
   *
   * @param context Context to create the intent from.
   * @param type    Type of cache to show information about.
   */
  public static Intent createIntent(Context context, GeocacheType type) {
    Intent intent = new Intent(context, CacheTypeOnboardingActivity.class);
    intent.putExtra(TYPE_ID, type.id);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection comes first so presenter is set before it is used below.
    ServiceLocator.getInstance().inject(this);
    setContentView(R.layout.activity_cache_type_onboarding);
    setNotificationSettings(false, NotificationContext.ONBOARD_EDU);

    ButterKnife.bind(this);

    // A missing TYPE_ID falls back to the traditional type.
    int typeId =
        getIntent().getIntExtra(TYPE_ID, GeocacheType.TRADITIONAL.id);
    final Intent chainIntent = getIntent().getParcelableExtra(CHAIN_INTENT);

    // Both lookups use the same id. The icon comes from GeocacheType, and the name and description
    // come from CacheTypeInfo.
    GeocacheType type = GeocacheType.fromId(typeId);
    CacheTypeInfo cacheType = CacheTypeInfo.fromTypeCode(typeId);

    // Flags are recorded when the screen is created, not when the user dismisses it.
    presenter.addOnboardingFlags(type);

    typeIcon.setImageResource(type.iconResId);
    cacheTypeName.setText(cacheType.nameResId);
    cacheTypeCopy.setText(cacheType.descriptionResId);

    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The follow-up screen is started before finish so it appears as this one closes.
        if (chainIntent != null) {
          startActivity(chainIntent);
        }
        finish();
      }
    };

    // Tapping either the button or the background dismisses the screen.
    button.setOnClickListener(clickListener);
    background.setOnClickListener(clickListener);
  }
}
