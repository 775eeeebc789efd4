/*
 * Reminder screen with a clickable resend link and a continue button. onCreate sets the toolbar
 * without an up arrow and builds the resend text so that only the resend phrase is coloured and
 * opens ResendEmailValidationActivity. The continue button's click subscription lives in a
 * CompositeSubscription that is created in onStart, unsubscribed in onStop and held in a Kotlin
 * notNull delegate. Continuing opens MainActivity and closes this screen.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridetix.geocaching.intro.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.HashMap;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public final class ValidationReminderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validation_reminder);
        setSupportActionBar((Toolbar) findCachedViewById(com.pridetix.geocaching.intro.ResourceIds.ViewIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        TextView resendText = (TextView) findCachedViewById(com.pridetix.geocaching.intro.ResourceIds.ViewIds.text_resend);
        // Both spans are pushed before the resend phrase is appended and popped after it, so the
        // lead-in sentence and the space stay plain.
        CharSequence charSequence = new com.pridetix.geocaching.intro.util.SpannableBuilder().append(getString(R.string.didnt_receive_anything))
          .append(" ")
          .pushSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.gc_white)))
          .pushSpan(new ClickableSpan() {
              @Override
              public void onClick(View widget) {
                  // Opens the resend screen without finishing this one, so back returns here.
                  startActivity(new Intent(ValidationReminderActivity.this, ResendEmailValidationActivity.class));
              }
          }).append(getString(R.string.resend_validation_email)).popSpan().popSpan().build();
        resendText.setText(charSequence);
        resendText = (TextView) findCachedViewById(com.pridetix.geocaching.intro.ResourceIds.ViewIds.text_resend);
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
        resendText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh composite is needed on each start: in RxJava, once a CompositeSubscription is
        // unsubscribed, anything added to it is unsubscribed at once.
        setSubscriptions(new CompositeSubscription());
        getSubscriptions().add(RxView.clicks((Button) findCachedViewById(com.pridetix.geocaching.intro.ResourceIds.ViewIds.button_continue))
          .subscribe(new Action1<Void>() {
              @Override
              public void call(Void ignored) {
                  onContinue(ignored);
              }

              public final void onContinue(Void ignored) {
                  startActivity(new Intent(ValidationReminderActivity.this, MainActivity.class));
                  // Finishing removes this screen from the back stack after MainActivity starts.
                  finish();
              }
          }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the click subscription, so a tap cannot start navigation while the activity is
        // stopped.
        getSubscriptions().unsubscribe();
    }

    /**
     * Reading through notNull before any set throws IllegalStateException; onStart always runs
     * before onStop, so the set in onStart comes first.
     */
    private final ReadWriteProperty subscriptionsDelegate = Delegates.INSTANCE.notNull();

    private final CompositeSubscription getSubscriptions() {
        return (CompositeSubscription) this.subscriptionsDelegate.getValue(this, delegates[0]);
    }

    private final void setSubscriptions(CompositeSubscription subscriptions) {
        this.subscriptionsDelegate.setValue(this, delegates[0], subscriptions);
    }

    private HashMap viewCache;

    /**
     * Memoizes findViewById per id in a map keyed by the boxed id.
     */
    public View findCachedViewById(int view) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View result = (View) viewCache.get(view);
        if (result == null) {
            result = findViewById(view);
            viewCache.put(view, result);
        }
        return result;
    }

    /**
     * delegates[0] is the property reference handed to the subscriptions delegate on every get and
     * set.
     */
    private static final KProperty[] delegates = {
      Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ValidationReminderActivity.class), "subscriptions",
        "getSubscriptions()Lrx/subscriptions/CompositeSubscription;"))
    };
}
