/*
 * A debug screen that toggles a debug date and lets the user pick a date and a time of day, both
 * stored in a DebugLogger, and shows one promotion's link text with its visible start and end
 * dates. onCreate injects dependencies, builds the DebugLogger and wires the switch and two picker
 * buttons. onStart refreshes the two labels, starts the promotion query and brings the switch and
 * controls in line with the stored flag. The query reads every promotion from PromoDbManager,
 * passes the list through PromoListNotEmptyFilter, turns it into a promotion and decoded icon with
 * PromoToIconPairMapper, and hands the promotion to showPromotion. All views are fetched through
 * findCachedView.
 */
package com.pridetix.geocaching.intro.dev;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welviro.api.type.Promotion;
import com.pridetix.geocaching.intro.Ids;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.db.PromoDbManager;
import com.pridetix.geocaching.intro.di.AppComponent;
import com.pridetix.geocaching.intro.rx.ResponseSubscriber;

import d.e.b.h;
import d.j_2;

import g.j.b_2;
import g.l;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public final class PromoMenuActivity extends Activity {
    /**
     * Collects each subscription passed to addSubscription; in this class that is only the one
     * loadPromotions starts.
     */
    private final b_2 subscriptions = new b_2();
    /**
     * Public and not assigned in this class; inject(this) at the top of onCreate runs before its
     * only read in loadPromotions.
     */
    public PromoDbManager promoDbManager;
    /**
     * Created lazily by findCachedView and maps a view id, boxed as Integer, to the View found for
     * it.
     */
    private HashMap viewCache;
    /**
     * Assigned in onCreate, so the onStart, dialog and switch paths that read it run after it is
     * set; every read goes through the same null branch first.
     */
    private DebugLogger debugSettings;

    public final void addSubscription(l subscription) {
        h.b(subscription, "subscription");
        this.subscriptions.a(subscription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onStart, where loadPromotions reads promoDbManager.
        AppComponent.getInstance().inject(this);
        setContentView(R.layout.activity_promo_menu);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Built before the listeners below, which reach it through access$getDebugSettings$p only
        // when they fire.
        debugSettings = new DebugLogger(this);
        Switch switch_use_promo_debug_date = (Switch) this.findCachedView(Ids.ViewIds.switch_use_promo_debug_date);
        switch_use_promo_debug_date.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Shows or hides the date and time controls first, then stores the flag, so the
                // stored value follows every change of the switch.
                if (!isChecked) {
                    PromoMenuActivity.this.hideDebugControls();
                } else {
                    PromoMenuActivity.this.showDebugControls();
                }
                PromoMenuActivity.access$getDebugSettings$p(PromoMenuActivity.this).setDebugDateEnabled(isChecked);
            }
        });
        Button choose_date_button = (Button) this.findCachedView(Ids.ViewIds.choose_date_button);
        choose_date_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PromoMenuActivity.this.showDatePicker();
            }
        });
        Button choose_time_button = (Button) this.findCachedView(Ids.ViewIds.choose_time_button);
        choose_time_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PromoMenuActivity.this.showTimePicker();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onStart() {
        super.onStart();
        TextView selected_date_value = (TextView) this.findCachedView(Ids.ViewIds.selected_date_value);
        h.a((Object) selected_date_value, "selected_date_value");
        StringBuilder sb = new StringBuilder();
        sb.append("Current debug date: ");
        // The stored date string is printed as is; only the time goes through formatDebugTime.
        DebugLogger debugLogger = this.debugSettings;
        if (debugLogger == null) {
            h.b("debugSettings");
        }
        sb.append(debugLogger.getDebugDate());
        selected_date_value.setText((CharSequence) sb.toString());
        TextView selected_time_value = (TextView) this.findCachedView(Ids.ViewIds.selected_time_value);
        h.a((Object) selected_time_value, "selected_time_value");
        selected_time_value.setText((CharSequence) ("Current debug time: " + this.formatDebugTime() + " in UTC"));
        // Both run on every start; setChecked inside updateDebugViews fires the onCreate listener
        // whenever the state changes, which writes the same flag back.
        this.loadPromotions();
        this.updateDebugViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart loads the promotions again, so the query is released on every stop.
        this.subscriptions.a();
    }

    // Formats the stored debug time of day as HH:mm.
    private final String formatDebugTime() {
        DebugLogger debugLogger = this.debugSettings;
        if (debugLogger == null) {
            h.b("debugSettings");
        }
        // Whole hours by integer division: 45,000,000 ms gives 45,000,000 / 3,600,000 = 12.
        int hours = (int)(debugLogger.getDebugTimeMillis() / 3600000L);
        DebugLogger debugLogger1 = this.debugSettings;
        if (debugLogger1 == null) {
            h.b("debugSettings");
        }
        // Removes the whole hours, then divides by 60,000: (45,000,000 - 43,200,000) / 60,000 = 30
        // minutes.
        int minutes = (int)((debugLogger1.getDebugTimeMillis() - hours * 1000 * 60 * 60) / 60000L);
        // Pads single digits with a leading zero, so 12 and 30 give "12:30" and 9 and 5 give
        // "09:05".
        return ((hours < 10 ? "0" + hours : String.valueOf(hours))) + ":" + (((minutes < 10 ? "0" + minutes : String.valueOf(minutes))));
    }

    private final void loadPromotions() {
        PromoDbManager promoDbManager = this.promoDbManager;
        if (promoDbManager == null) {
            h.b("promoDbManager");
        }
        // PromoListNotEmptyFilter.INSTANCE sits before PromoToIconPairMapper.INSTANCE in the
        // chain, so the mapper's list.get(0) is reached only with a non-empty list.
        l subscription = promoDbManager.getAllPromotions().e().b(g.h.a_2.c()).d(PromoListNotEmptyFilter.INSTANCE).a(g.h.a_2.b()).g(PromoToIconPairMapper.INSTANCE).a(g.a.b.a_2.a()).b(new ResponseSubscriber() {
            // Takes the promotion out of each promotion and icon pair and shows it; the icon is
            // not passed on.
            public void showPair(j_2<Promotion, Bitmap> pair) {
                h.b(pair, "pair");
                Promotion promotion = pair.a();
                PromoMenuActivity.this.showPromotion(promotion);
            }

            @Override
            public void onNext(Object t) {
                this.showPair((j_2) t);
            }
        });
        h.a((Object) subscription, "promoDbManager.getAllPro\u2026     }\n                })");
        // Stored so the stop-time handling of subscriptions reaches this query too.
        this.addSubscription(subscription);
    }

    private final void showPromotion(Promotion promotion) {
        this.findViewById(R.id.promo_item);
        // The fixed pattern with Locale.US keeps the digits ASCII whatever the device locale; no
        // time zone is set, so the default zone applies.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String footText = "Starts: " + (sdf.format(promotion.getLinkVisibleStartDateUtc())) + " Ends: " + (sdf.format(promotion.getLinkVisibleEndDateUtc()));
        TextView text = (TextView) this.findCachedView(Ids.ViewIds.text);
        h.a((Object) text, "text");
        text.setText((CharSequence) promotion.getLinkText());
        TextView footnote = (TextView) this.findCachedView(Ids.ViewIds.footnote);
        h.a((Object) footnote, "footnote");
        footnote.setText((CharSequence) footText);
    }

    @SuppressLint("SetTextI18n")
    private final void showDatePicker() {
        // Opens on the current date, not on the stored debug date; Calendar fields 1, 2 and 5 are
        // YEAR, MONTH and DAY_OF_MONTH.
        Calendar cal = Calendar.getInstance();
        new DatePickerDialog(this, R.style.AlertDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                String mDay = dayOfMonth < 10 ? "0" + dayOfMonth : Integer.toString(dayOfMonth);
                String mYear = Integer.toString(year);
                // The picker's month is zero-based, so month 2 and day 7 become "-03-07" after
                // adding one and padding both parts.
                String mMonth = month + 1 < 10 ? "0" + (month + 1) : Integer.toString((month + 1));
                String date = mYear + "-" + mMonth + "-" + mDay;
                String displayText = "Current debug date: " + date;
                TextView selected_date_value = (TextView) PromoMenuActivity.this.findCachedView(Ids.ViewIds.selected_date_value);
                h.a((Object) selected_date_value, "selected_date_value");
                selected_date_value.setText((CharSequence) displayText);
                // Stores the same yyyy-MM-dd string the label shows, the string onStart later
                // prints back unchanged.
                PromoMenuActivity.access$getDebugSettings$p(PromoMenuActivity.this).setDebugDate(date);
            }
        }, cal.get(1), cal.get(2), cal.get(5)).show();
    }

    private final void showTimePicker() {
        Calendar cal = Calendar.getInstance();
        // Fields 11 and 12 are HOUR_OF_DAY and MINUTE, and true opens the dialog in 24-hour mode,
        // matching formatDebugTime's 00 to 23 hours.
        new TimePickerDialog(this, R.style.AlertDialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                long minuteToMs = 60 * 1000;
                long hourToMs = 60 * minuteToMs;
                // hourToMs is a long, so the sum is built in long arithmetic: 9:05 stores 9 *
                // 3,600,000 + 5 * 60,000 = 32,700,000 ms.
                PromoMenuActivity.access$getDebugSettings$p(PromoMenuActivity.this).setDebugTimeMillis(hourOfDay * hourToMs + minute * minuteToMs);
                // formatDebugTime reads the value back from debugSettings, so the store above has
                // to happen first for the label to show the new time.
                String displayText = "Current debug time: " + PromoMenuActivity.this.formatDebugTime() + " in UTC";
                TextView selected_time_value = (TextView) PromoMenuActivity.this.findCachedView(Ids.ViewIds.selected_time_value);
                h.a((Object) selected_time_value, "selected_time_value");
                selected_time_value.setText((CharSequence) displayText);
            }
        }, cal.get(11), cal.get(12), true).show();
    }

    /**
     * Runs on each start so the switch and the four controls reflect the stored flag, even after
     * the activity was stopped and restarted.
     */
    private final void updateDebugViews() {
        Switch switch_use_promo_debug_date = (Switch) this.findCachedView(Ids.ViewIds.switch_use_promo_debug_date);
        h.a((Object) switch_use_promo_debug_date, "switch_use_promo_debug_date");
        DebugLogger debugLogger = this.debugSettings;
        if (debugLogger == null) {
            h.b("debugSettings");
        }
        switch_use_promo_debug_date.setChecked(debugLogger.isDebugDateEnabled());
        DebugLogger debugLogger1 = this.debugSettings;
        if (debugLogger1 == null) {
            h.b("debugSettings");
        }
        if (debugLogger1.isDebugDateEnabled()) {
            this.showDebugControls();
        } else {
            this.hideDebugControls();
        }
    }

    /**
     * 8 is View.GONE, so the hidden labels and buttons take no layout space.
     */
    private final void hideDebugControls() {
        TextView selected_date_value = (TextView) this.findCachedView(Ids.ViewIds.selected_date_value);
        h.a((Object) selected_date_value, "selected_date_value");
        selected_date_value.setVisibility(8);
        Button choose_date_button = (Button) this.findCachedView(Ids.ViewIds.choose_date_button);
        h.a((Object) choose_date_button, "choose_date_button");
        choose_date_button.setVisibility(8);
        TextView selected_time_value = (TextView) this.findCachedView(Ids.ViewIds.selected_time_value);
        h.a((Object) selected_time_value, "selected_time_value");
        selected_time_value.setVisibility(8);
        Button choose_time_button = (Button) this.findCachedView(Ids.ViewIds.choose_time_button);
        h.a((Object) choose_time_button, "choose_time_button");
        choose_time_button.setVisibility(8);
    }

    /**
     * 0 is View.VISIBLE, the reverse of hideDebugControls for the same four views.
     */
    private final void showDebugControls() {
        TextView selected_date_value = (TextView) this.findCachedView(Ids.ViewIds.selected_date_value);
        h.a((Object) selected_date_value, "selected_date_value");
        selected_date_value.setVisibility(0);
        Button choose_date_button = (Button) this.findCachedView(Ids.ViewIds.choose_date_button);
        h.a((Object) choose_date_button, "choose_date_button");
        choose_date_button.setVisibility(0);
        TextView selected_time_value = (TextView) this.findCachedView(Ids.ViewIds.selected_time_value);
        h.a((Object) selected_time_value, "selected_time_value");
        selected_time_value.setVisibility(0);
        Button choose_time_button = (Button) this.findCachedView(Ids.ViewIds.choose_time_button);
        h.a((Object) choose_time_button, "choose_time_button");
        choose_time_button.setVisibility(0);
    }

    // Looks a view up by id once and caches it for later calls.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Static accessor that the anonymous listeners use to read the private debugSettings field,
     * with the same null branch as the other reads.
     */
    public static final DebugLogger access$getDebugSettings$p(PromoMenuActivity activity) {
        DebugLogger debugLogger = activity.debugSettings;
        if (debugLogger == null) {
            h.b("debugSettings");
        }
        return debugLogger;
    }
}
