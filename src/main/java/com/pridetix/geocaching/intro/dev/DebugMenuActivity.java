/*
 * Developer settings screen whose widgets take their starting state from a DebugLogger or the
 * injected DebugConfig and write each change straight back. onCreate injects dependencies, sets
 * the layout, binds views and creates the DebugLogger; onStart then builds the adapters and
 * attaches every listener, so this wiring is redone each time the screen becomes visible.
 * Switching tile server asks for confirmation and logs the user out, and a successful membership
 * change also logs out. Other buttons open the sub-menu activities, and tapping a label five times
 * reveals a hidden image.
 */
package com.pridetix.geocaching.intro.dev;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welviro.api.geocache.GeocacheService;
import com.welviro.api.type.ProfileResponse;
import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.settings.DebugPreferences;
import com.pridetix.geocaching.intro.settings.DebugConfig;
import com.pridetix.geocaching.intro.fragments.dialogs.ConfirmDialogFragment;
import com.pridetix.geocaching.intro.map.MapType;
import com.pridetix.geocaching.intro.user.User;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.subscribers.ResponseSubscriber;

import dagger.Lazy;

import javax.inject.Inject;

public class DebugMenuActivity extends Activity {

    @BindView(R.id.root_view) LinearLayout listContainer;
    /**
     * Picking an entry stores that entry's text as the currency code in DebugConfig.
     */
    @BindView(R.id.dev_textview_current_currency_code) AppCompatSpinner currencyCodeSpinner;
    /**
     * Entries come from R.array.tile_server_array and are matched against the test and production
     * selection strings.
     */
    @BindView(R.id.dev_toggle_use_test_tile_server_spinner) AppCompatSpinner testTileServerSpinner;
    @BindView(R.id.dev_set_show_zoom_level) CheckBox showZoomLevel;
    @BindView(R.id.dev_button_toggle_membership) Button toggleMembershipButton;
    @BindView(R.id.dev_toggle_draft_debugging) CheckBox useDraftLogging;
    @BindView(R.id.dev_toggle_always_show_log_remaining_characters) CheckBox
            showRemainingCharactersForLogs;
    @BindView(R.id.dev_text_view_apptimize_label) TextView apptimizeLabel;
    @BindView(R.id.dev_button_apptimize_menu) Button apptimizeButton;
    @BindView(R.id.dev_button_promo_menu) Button promoButton;
    @BindView(R.id.easter_egg) ImageView easterEgg;

    /**
     * Counts taps on apptimizeLabel and drops back to 0 at five; as a field it is not reset when
     * onStart runs again.
     */
    private int clickCount = 0;

    @Inject DebugConfig debugConfig;
    @Inject DebugPreferences debugPreferences;
    @Inject GeocacheService geocacheService;
    @Inject User membershipManager;

    /**
     * Created in onCreate rather than injected; onStart depends on it, which holds because
     * onCreate always runs before onStart.
     */
    private DebugLogger devSettings;

    /**
     * Same type as debugConfig, but only resolved on the first get(); the currency spinner and
     * getCurrencyIndex go through this one.
     */
    @Inject Lazy<DebugConfig> debugConfigLazy;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before the layout is set and before onStart, which reads the injected
        // members.
        AppComponent.getComponent().inject(this);

        setContentView(R.layout.activity_debug_menu);
        // Fills the @BindView fields through DebugMenuActivity_ViewBinding, so it must follow
        // setContentView.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        devSettings = new DebugLogger(this);
    }

    /**
     * Runs on every start, so adapters and listeners are rebuilt and the widgets are synced with
     * the stored settings again after returning from another screen.
     */
    @Override protected void onStart() {
        super.onStart();
        final ArrayAdapter adapter = ArrayAdapter.createFromResource(this,
                R.array.tile_server_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final ArrayAdapter currencyAdapter = ArrayAdapter.createFromResource(this,
                R.array.currency_array, android.R.layout.simple_spinner_item);
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        currencyCodeSpinner.setAdapter(currencyAdapter);
        // getCurrencyIndex turns the stored code into its array position, falling back to 0.
        currencyCodeSpinner.setSelection(getCurrencyIndex());
        currencyCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                String currencyCode  = currencyAdapter.getItem(position).toString();
                debugConfigLazy.get().setCurrencyCode(currencyCode);
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Captured once per onStart; the listener compares each pick against it, so choosing the
        // server already in use shows no dialog.
        final boolean useTestTileServer = devSettings.isTestTileServerEnabled();
        // ArrayAdapter.getPosition returns -1 if the resource string is not one of the array's
        // entries.
        final int selectedPosition = adapter.getPosition(getTileServerName(useTestTileServer));

        testTileServerSpinner.setAdapter(adapter);

        testTileServerSpinner.setSelected(false);
        // Selects the stored choice without animation.
        testTileServerSpinner.setSelection(selectedPosition, false);
        testTileServerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                final String name =
                        ((CharSequence)adapter.getItem(position)).toString();
                // Example: stored test server is true and the user picks the production entry, so
                // useTest is false, the values differ and the dialog is shown.
                final boolean useTest = isTestTileServer(name);
                if (useTestTileServer == useTest) {
                    return;
                }
                ConfirmDialogFragment df = ConfirmDialogFragment.newInstance(
                        "This setting requires a logout", "Logout user to apply changes?");
                df.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Saves the new flag before logout so the choice is already stored when
                        // the user logs out.
                        devSettings.setTestTileServerEnabled(useTest);
                        MapType mapType = debugConfig.getMapType();
                        // Only the trails map types are remapped: with TRAILS selected and useTest
                        // true it becomes TRAILS_STAGING, with TRAILS_STAGING and useTest false it
                        // becomes TRAILS; other map types stay as they are.
                        if (mapType == MapType.TRAILS
                                || mapType == MapType.TRAILS_STAGING) {

                            if (useTest) {
                                debugConfig.setMapType(MapType.TRAILS_STAGING);
                            }
                            else {
                                debugConfig.setMapType(MapType.TRAILS);
                            }
                        }
                        GeoApplication.logout();
                    }
                }, "Log out");
                df.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Declining leaves the setting unchanged, so the spinner is put back on
                        // the stored entry to keep display and setting in step.
                        testTileServerSpinner.setSelected(false);
                        testTileServerSpinner.setSelection(selectedPosition, false);
                    }
                }, "Cancel");
                df.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog reverts the spinner the same way as the Cancel
                        // button.
                        testTileServerSpinner.setSelected(false);
                        testTileServerSpinner.setSelection(selectedPosition, false);
                    }
                });
                showDialog(df);
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // On the first start no listener is attached yet, so setChecked does not write the stored
        // value back; on later starts the previous listener receives the same value.
        showZoomLevel.setChecked(devSettings.isShowZoomLevelEnabled());
        showZoomLevel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                devSettings.setShowZoomLevelEnabled(isChecked);
            }
        });

        showRemainingCharactersForLogs.setChecked(devSettings.isShowRemainingCharactersEnabled());
        showRemainingCharactersForLogs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                devSettings.setShowRemainingCharactersEnabled(isChecked);
            }
        });

        useDraftLogging.setChecked(devSettings.isDraftLoggingEnabled());
        useDraftLogging.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                devSettings.setDraftLoggingEnabled(isChecked);

                // Turning draft logging off also calls clearDraftLogging, while turning it on only
                // sets the flag.
                if (!isChecked) {
                    devSettings.clearDraftLogging();
                }
            }
        });

        toggleMembershipButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!"production".equals("staging")) {
                    Toast.makeText(DebugMenuActivity.this, "Must be on staging servers!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                int toType = membershipManager.isPremium() ?
                        1 : 3;
                // The button stays disabled while the request runs and is only re-enabled by
                // onError; on success the app logs out instead.
                toggleMembershipButton.setEnabled(false);
                geocacheService.toggleMembership(toType)
                        .b(g.h.a_2.c())
                        .a(g.a.b.a_2.a())
                        .b(new ResponseSubscriber<ProfileResponse>() {
                            @Override public void onNext(ProfileResponse response) {
                                String val;
                                // Any membership type id above 1 is reported as premium, which
                                // includes the 3 sent when a basic user asks to upgrade.
                                if (response.getMembershipTypeId() > 1) {
                                    val = "You are now premium!\n" +
                                            "Logging out...";
                                }
                                else {
                                    val = "You are now basic!\n" +
                                            "Logging out...";
                                }
                                Toast.makeText(DebugMenuActivity.this, val, Toast.LENGTH_SHORT).show();
                                GeoApplication.logout();
                            }

                            @Override public void onError(Throwable e) {
                                super.onError(e);
                                Toast.makeText(DebugMenuActivity.this, "Sorry, something's gone wrong",
                                        Toast.LENGTH_SHORT).show();
                                toggleMembershipButton.setEnabled(true);
                            }
                        });
            }
        });
        apptimizeLabel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                clickCount += 1;
                // Example: taps one to four do nothing, the fifth shows the image and toast and
                // resets the count, and the tenth shows them again.
                if (5 == clickCount) {
                    clickCount = 0;
                    easterEgg.setImageResource(R.drawable.easter_egg);
                    Toast.makeText(DebugMenuActivity.this, "Ba da Da DAAAA!", Toast.LENGTH_LONG).show();
                    easterEgg.setVisibility(View.VISIBLE);
                }
            }
        });
        apptimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(DebugMenuActivity.this, ApptimizeMenuActivity.class));
            }
        });

        promoButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(DebugMenuActivity.this, PromoMenuActivity.class));
            }
        });
    }

    /**
     * Gives the spinner entry text for a flag, the inverse of isTestTileServer; the two must use
     * the same string resources.
     */
    private String getTileServerName(boolean useTestTileServer) {
        if (useTestTileServer) {
            return getString(R.string.dev_tile_server_selection_test);
        }
        else {
            return getString(R.string.dev_tile_server_selection_production);
        }
    }

    private boolean isTestTileServer(String name) {
        // Only an exact match with the test entry counts as the test server; any other name, null
        // included, counts as production.
        return TextUtils.equals(name, getString(R.string.dev_tile_server_selection_test));
    }

    /**
     * Gives the currency spinner's starting position from the stored code; the code must not be
     * null, since isEmpty is called on it.
     */
    private int getCurrencyIndex() {
        String currencyCode = debugConfigLazy.get().getCurrencyCode();
        String[] currenciesArray = getResources().getStringArray(R.array.currency_array);
        // An empty code selects the first entry.
        if (currencyCode.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < currenciesArray.length; i++) {
            if (currencyCode.equals(currenciesArray[i])) {
                // Example: if the stored code equals the array's third entry, the loop returns 2.
                return i;
            }
        }
        // A code absent from the array also falls back to the first entry.
        return 0;
    }
}
