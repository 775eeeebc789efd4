/*
 * Shows the filter screen for basic members, where the treasure-type row is the only one that
 * opens a real chooser; tapping size, type, difficulty, terrain or either hide option opens a
 * premium upsell dialog instead. The chosen filter lives in filterIndex, which resetFilterViews
 * loads from FilterPrefs and onFilterSelected or the reset menu item change; only Apply writes it
 * back. markFiltersDirty sets filtersApplied and clears isDefaultFilters, which drive the Apply
 * result code and whether the reset item is enabled. When the intent carries the
 * TreasurePromoActivity extra, onStart opens the chooser at once and Apply also starts
 * MainActivity.
 */
package com.pridetix.geocaching.intro.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.analytics.events.Analytics;
import com.pridetix.geocaching.intro.data.FilterPrefs;
import com.pridetix.geocaching.intro.data.game.GameStateStore;
import com.pridetix.geocaching.intro.di.AppComponent;
import com.pridetix.geocaching.intro.fragments.dialogs.ConfirmDialogFragment;
import com.pridetix.geocaching.intro.ids.ViewIds;
import com.pridetix.geocaching.intro.managers.GeocacheSearcher;
import com.pridetix.geocaching.intro.managers.User;
import com.pridetix.geocaching.intro.treasure.filters.TreasureFilterFragment;
import com.pridetix.geocaching.intro.uicommon.DialogLike;
import com.pridetix.geocaching.intro.views.RangeSeekBar;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class BasicPromoFilterActivity extends Activity implements TreasureFilterListener {
   /**
    * Shared by every upsell dialog built in showPremiumDialog; the positive button opens
    * GoPremiumActivity with source "Filter" and no extra properties, then finishes this screen
    * without saving filterIndex.
    */
   private final DialogInterface.OnClickListener premiumUpsellListener = (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
      @Override
      public final void onClick(DialogInterface dialog, int which) {
         GoPremiumActivity.launch((Context)BasicPromoFilterActivity.this, "Filter", new Analytics.AnalyticsProperty[0]);
         BasicPromoFilterActivity.this.finish();
      }
   });
   /**
    * Working copy of the selected treasure filter; it can differ from the saved FilterPrefs value
    * until Apply persists it, and it is what TreasureFilterFragment and getFilterText receive.
    */
   private int filterIndex;
   /**
    * Set by AppComponent.inject in onCreate; getGameStateStore throws an uninitialized-property
    * exception if it is read before that.
    */
   public GameStateStore gameStateStore;
   /**
    * Set to true by any filter pick or reset and never set back to false here; Apply uses it to
    * choose the result code and whether to refresh the searcher.
    */
   private boolean filtersApplied;
   public User dataStore;
   /**
    * Injected in onCreate; every method that reads it checks for null first and throws rather than
    * continuing.
    */
   public FilterPrefs filterPrefs;
   public GeocacheSearcher geocacheSearcher;
   /**
    * True when the saved prefs report no filters applied, or right after a reset;
    * onPrepareOptionsMenu disables the reset item while it is true.
    */
   private boolean isDefaultFilters;
   private HashMap viewCache;

   /**
    * The static methods below take the activity as an argument and forward to its field or private
    * method; the anonymous listeners call them instead of touching that state directly.
    */
   public static final int getFilterIndex(BasicPromoFilterActivity activity) {
      return activity.filterIndex;
   }

   public static final void triggerPremiumDialog(BasicPromoFilterActivity activity) {
      activity.showPremiumDialog();
   }

   public static final void saveFilterIndex(BasicPromoFilterActivity activity) {
      activity.saveFilterIndexToPrefs();
   }

   public static final boolean getFiltersApplied(BasicPromoFilterActivity activity) {
      return activity.filtersApplied;
   }

   public static final boolean isLaunchedFromTreasurePromo(BasicPromoFilterActivity activity) {
      return activity.hasTreasurePromoExtra();
   }

   /**
    * Returns the injected store, throwing an uninitialized-property exception instead of returning
    * null when injection has not run.
    */
   public final GameStateStore getGameStateStore() {
      GameStateStore store = this.gameStateStore;
      if(store == null) {
         Intrinsics.throwUninitializedPropertyAccessException("gameStateStore");
      }

      return store;
   }

   public final GeocacheSearcher getGeocacheSearcher() {
      GeocacheSearcher searcher = this.geocacheSearcher;
      if(searcher == null) {
         Intrinsics.throwUninitializedPropertyAccessException("geocacheSearcher");
      }

      return searcher;
   }

   /**
    * Builds the treasure-type row listener; both variants open a TreasureFilterFragment with the
    * current index and the GameStateStore's selected filters and sort order, and differ only in
    * the analytics Source property: "9 Grid" for a promo launch, "Filters Page" otherwise. The
    * promo check happens once, when the listener is built, not on each tap.
    */
   private final View.OnClickListener createTreasureTypeListener() {
      boolean fromPromo = this.hasTreasurePromoExtra();
      View.OnClickListener listener;
      if(fromPromo) {
         listener = (View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               TreasureFilterFragment.Companion companion = TreasureFilterFragment.Companion;
               int index = BasicPromoFilterActivity.getFilterIndex(BasicPromoFilterActivity.this);
               TreasureFilterFragment fragment = companion.newInstance(index, BasicPromoFilterActivity.this.getGameStateStore().getSelectedFilters(), BasicPromoFilterActivity.this.getGameStateStore().getSelectedSortOrder());
               BasicPromoFilterActivity.this.showDialog((DialogLike)fragment);
               Analytics.logEvent("Viewed Treasure Filters", new Analytics.AnalyticsProperty[]{new Analytics.AnalyticsProperty("Source", "9 Grid"), new Analytics.AnalyticsProperty("Campaign", "2019 Summer - Mystery at the Museum")});
            }
         });
      } else {
         if(fromPromo) {
            throw new NoWhenBranchMatchedException();
         }

         listener = (View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               TreasureFilterFragment.Companion companion = TreasureFilterFragment.Companion;
               int index = BasicPromoFilterActivity.getFilterIndex(BasicPromoFilterActivity.this);
               TreasureFilterFragment fragment = companion.newInstance(index, BasicPromoFilterActivity.this.getGameStateStore().getSelectedFilters(), BasicPromoFilterActivity.this.getGameStateStore().getSelectedSortOrder());
               BasicPromoFilterActivity.this.showDialog((DialogLike)fragment);
               Analytics.logEvent("Viewed Treasure Filters", new Analytics.AnalyticsProperty[]{new Analytics.AnalyticsProperty("Source", "Filters Page"), new Analytics.AnalyticsProperty("Campaign", "2019 Summer - Mystery at the Museum")});
            }
         });
      }

      return listener;
   }

   /**
    * True only when the launch intent has extras and its boolean "TreasurePromoActivity" is true;
    * absent extras give false, and so does a missing key, since Bundle.getBoolean defaults to
    * false.
    */
   private final boolean hasTreasurePromoExtra() {
      Intent intent = this.getIntent();
      Intrinsics.checkExpressionValueIsNotNull(intent, "this.intent");
      android.os.Bundle extras = intent.getExtras();
      boolean result;
      if(extras != null && extras.getBoolean("TreasurePromoActivity")) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_filter_disabled);
      ActionBar actionBar = this.getSupportActionBar();
      // With no action bar, throwNpe makes onCreate fail here rather than calling
      // setDisplayHomeAsUpEnabled on null.
      if(actionBar == null) {
         Intrinsics.throwNpe();
      }

      actionBar.setDisplayHomeAsUpEnabled(true);
      // Injection must come before the filterPrefs read further down in this method and before any
      // listener uses the injected stores.
      AppComponent.getInstance().inject(this);
      ButterKnife.bind((android.app.Activity)this);
      LinearLayout treasureTypeLayout = (LinearLayout)this.findViewByIdCached(ViewIds.filter_treasure_type);
      Intrinsics.checkExpressionValueIsNotNull(treasureTypeLayout, "filter_treasure_type");
      // 0 is View.VISIBLE, so the treasure-type row is always shown on this screen.
      treasureTypeLayout.setVisibility(0);
      ((LinearLayout)this.findViewByIdCached(ViewIds.filter_treasure_type)).setOnClickListener(this.createTreasureTypeListener());
      ((LinearLayout)this.findViewByIdCached(ViewIds.filter_size)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // The size, type, difficulty, terrain and both hide rows and checkboxes all route to
            // this same call, so none of them changes filterIndex or the dirty flags; a tap only
            // shows the upsell.
            BasicPromoFilterActivity.triggerPremiumDialog(BasicPromoFilterActivity.this);
         }
      }));
      ((LinearLayout)this.findViewByIdCached(ViewIds.filter_type)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            BasicPromoFilterActivity.triggerPremiumDialog(BasicPromoFilterActivity.this);
         }
      }));
      ((RelativeLayout)this.findViewByIdCached(ViewIds.filter_difficulty_box)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            BasicPromoFilterActivity.triggerPremiumDialog(BasicPromoFilterActivity.this);
         }
      }));
      ((RelativeLayout)this.findViewByIdCached(ViewIds.filter_terrain_box)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            BasicPromoFilterActivity.triggerPremiumDialog(BasicPromoFilterActivity.this);
         }
      }));
      ((LinearLayout)this.findViewByIdCached(ViewIds.filter_hide_finds)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            BasicPromoFilterActivity.triggerPremiumDialog(BasicPromoFilterActivity.this);
         }
      }));
      ((LinearLayout)this.findViewByIdCached(ViewIds.filter_hide_caches)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            BasicPromoFilterActivity.triggerPremiumDialog(BasicPromoFilterActivity.this);
         }
      }));
      ((CheckBox)this.findViewByIdCached(ViewIds.checkbox_hide_finds)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            BasicPromoFilterActivity.triggerPremiumDialog(BasicPromoFilterActivity.this);
         }
      }));
      ((CheckBox)this.findViewByIdCached(ViewIds.checkbox_hide_caches)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            BasicPromoFilterActivity.triggerPremiumDialog(BasicPromoFilterActivity.this);
         }
      }));
      ((Button)this.findViewByIdCached(ViewIds.apply_filters)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Apply is the only place the working index is persisted; leaving any other way,
            // including through the upsell's finish, keeps the previously saved index.
            BasicPromoFilterActivity.saveFilterIndex(BasicPromoFilterActivity.this);
            // The result is -1 (Activity.RESULT_OK) if any pick or reset happened this session and
            // 1 otherwise. For example, picking a filter then pressing Apply gives -1 and triggers
            // the refresh below; pressing Apply untouched gives 1 and no refresh.
            BasicPromoFilterActivity.this.setResult(BasicPromoFilterActivity.getFiltersApplied(BasicPromoFilterActivity.this)?-1:1);
            if(BasicPromoFilterActivity.getFiltersApplied(BasicPromoFilterActivity.this)) {
               BasicPromoFilterActivity.this.getGeocacheSearcher().refresh();
            }

            if(BasicPromoFilterActivity.isLaunchedFromTreasurePromo(BasicPromoFilterActivity.this)) {
               Intent intent = new Intent(BasicPromoFilterActivity.this.getApplicationContext(), MainActivity.class);
               intent.addFlags(335577088);
               BasicPromoFilterActivity.this.startActivity(intent);
            }

            BasicPromoFilterActivity.this.finish();
         }
      }));
      FilterPrefs prefs = this.filterPrefs;
      if(prefs == null) {
         Intrinsics.throwUninitializedPropertyAccessException("filterPrefs");
      }

      // Read once at creation, so a saved non-default filter leaves the reset item enabled from
      // the start.
      this.isDefaultFilters = prefs.hasFiltersApplied()?false:true;
      RangeSeekBar seekBar = (RangeSeekBar)this.findViewByIdCached(ViewIds.filter_range_difficulty);
      Intrinsics.checkExpressionValueIsNotNull(seekBar, "filter_range_difficulty");
      // Both range bars report while dragging, although resetFilterViews disables them right after
      // this.
      seekBar.setNotifyWhileDragging(true);
      seekBar = (RangeSeekBar)this.findViewByIdCached(ViewIds.filter_range_terrain);
      Intrinsics.checkExpressionValueIsNotNull(seekBar, "filter_range_terrain");
      seekBar.setNotifyWhileDragging(true);
      // resetFilterViews loads filterIndex from prefs and must run before updateFilterText, which
      // renders the label for that index.
      this.resetFilterViews();
      this.updateFilterText();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      Intrinsics.checkParameterIsNotNull(menu, "menu");
      super.onCreateOptionsMenu(menu);
      this.getMenuInflater().inflate(R.menu.menu_reset, menu);
      return true;
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      Intrinsics.checkParameterIsNotNull(menu, "menu");
      MenuItem resetItem = menu.findItem(R.id.menu_item_reset);
      Intrinsics.checkExpressionValueIsNotNull(resetItem, "menu.findItem(R.id.menu_item_reset)");
      // Re-evaluated after each invalidateOptionsMenu call, so reset is enabled only while the
      // state is not marked default.
      resetItem.setEnabled(!this.isDefaultFilters);
      return super.onPrepareOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      Intrinsics.checkParameterIsNotNull(item, "item");
      boolean handle = true;
      // Only the reset item is handled here; any other id, and its return value, is left to the
      // superclass.
      if(item.getItemId() != R.id.menu_item_reset) {
         handle = super.onOptionsItemSelected(item);
      } else {
         this.resetFilters();
         this.updateFilterText();
         // Must follow resetFilters, whose markFiltersDirty call sets this to false; setting it
         // afterward disables the reset item, while filtersApplied stays true so Apply still
         // reports a change.
         this.isDefaultFilters = true;
         this.invalidateOptionsMenu();
      }

      return handle;
   }

   @Override
   protected void onStart() {
      super.onStart();
      // A promo launch opens the chooser by simulating a tap, reusing the "9 Grid" analytics path;
      // since onStart runs on every return to the foreground, the chooser opens again each time.
      if(this.hasTreasurePromoExtra()) {
         ((LinearLayout)this.findViewByIdCached(ViewIds.filter_treasure_type)).performClick();
      }

   }

   private final void showPremiumDialog() {
      // Builds a cancellable confirm dialog; only the positive button carries an action
      // (premiumUpsellListener), and the negative button gets a null listener.
      ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(this.getString(R.string.premium_feature), this.getString(R.string.filter_upsell_copy));
      dialogFragment.setPositiveButton(this.premiumUpsellListener, this.getString(R.string.filter_upsell_yes));
      dialogFragment.setNegativeButton((DialogInterface.OnClickListener)null, this.getString(R.string.filter_upsell_no));
      Intrinsics.checkExpressionValueIsNotNull(dialogFragment, "dialogFragment");
      dialogFragment.setCancelable(true);
      this.showDialog((DialogLike)dialogFragment);
   }

   private final void resetFilterViews() {
      FilterPrefs prefs = this.filterPrefs;
      if(prefs == null) {
         Intrinsics.throwUninitializedPropertyAccessException("filterPrefs");
      }

      // Restores filterIndex from the saved prefs rather than to a fixed default, then unchecks
      // both hide checkboxes and disables both range bars.
      this.filterIndex = prefs.getFilterIndex();
      CheckBox checkBox = (CheckBox)this.findViewByIdCached(ViewIds.checkbox_hide_finds);
      Intrinsics.checkExpressionValueIsNotNull(checkBox, "checkbox_hide_finds");
      checkBox.setChecked(false);
      checkBox = (CheckBox)this.findViewByIdCached(ViewIds.checkbox_hide_caches);
      Intrinsics.checkExpressionValueIsNotNull(checkBox, "checkbox_hide_caches");
      checkBox.setChecked(false);
      RangeSeekBar seekBar = (RangeSeekBar)this.findViewByIdCached(ViewIds.filter_range_difficulty);
      Intrinsics.checkExpressionValueIsNotNull(seekBar, "filter_range_difficulty");
      seekBar.setEnabled(false);
      seekBar = (RangeSeekBar)this.findViewByIdCached(ViewIds.filter_range_terrain);
      Intrinsics.checkExpressionValueIsNotNull(seekBar, "filter_range_terrain");
      seekBar.setEnabled(false);
   }

   private final void resetFilters() {
      this.markFiltersDirty();
      // Reset only changes the working index to 1 and marks the state dirty; prefs stay untouched
      // until Apply.
      this.filterIndex = 1;
   }

   private final void updateFilterText() {
      FilterPrefs prefs = this.filterPrefs;
      if(prefs == null) {
         Intrinsics.throwUninitializedPropertyAccessException("filterPrefs");
      }

      // The label comes from FilterPrefs for the working index, so it shows the unsaved choice,
      // not the stored one.
      String filterText = prefs.getFilterText(this.filterIndex);
      TextView textView = (TextView)this.findViewByIdCached(ViewIds.treasure_filter_text);
      Intrinsics.checkExpressionValueIsNotNull(textView, "treasure_filter_text");
      textView.setText((CharSequence)filterText);
   }

   @Override
   public void onFilterSelected(int newFilter) {
      // Does not compare with the old index, so picking the filter that is already selected still
      // sets filtersApplied and makes Apply refresh.
      this.filterIndex = newFilter;
      this.updateFilterText();
      this.markFiltersDirty();
   }

   @SuppressLint(
      value = {"WrongConstant"}
   )
   private final void saveFilterIndexToPrefs() {
      FilterPrefs prefs = this.filterPrefs;
      if(prefs == null) {
         Intrinsics.throwUninitializedPropertyAccessException("filterPrefs");
      }

      prefs.setFilterIndex(this.filterIndex);
   }

   private final void markFiltersDirty() {
      this.filtersApplied = true;
      this.isDefaultFilters = false;
      // Makes the system call onPrepareOptionsMenu again, so the reset item's enabled state
      // follows isDefaultFilters.
      this.invalidateOptionsMenu();
   }

   /**
    * Looks up each id once and reuses the view, with boxed int keys. A null from findViewById is
    * stored, but get then also returns null, so that lookup repeats on every call.
    */
   public View findViewByIdCached(int resId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(resId);
      if(view == null) {
         view = this.findViewById(resId);
         this.viewCache.put(resId, view);
      }

      return view;
   }
}
