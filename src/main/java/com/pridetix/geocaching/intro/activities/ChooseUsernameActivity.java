/*
 * Screen that finishes a social sign-in by letting the user choose a username and then creating
 * the account through AccountService. Callers start it through launch or SocialLauncher.start,
 * which put the social token and email in the intent, and linkSocialAccount reads them back
 * together with the typed username and the newsletter checkbox. onStart wires the username field
 * and the link button to submit, and onStop unsubscribes everything registered in the shared
 * subscriptions holder, including any account request still running. While a request runs,
 * LinkingStateUpdater locks the form and LinkCompletionAction unlocks it, and success or failure
 * is handed to LoginHelper.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welviro.api.legacy.account.AccountRequest;
import com.welviro.api.legacy.account.AccountResponse;
import com.welviro.api.legacy.account.AccountService;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ResourceIds.ViewIds;
import com.pridetix.geocaching.intro.analytics.events.EventTracker;
import com.pridetix.geocaching.intro.data.User;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.subscribers.SimpleSubscriber;
import com.pridetix.geocaching.intro.util.DisclaimerHelper;
import com.pridetix.geocaching.intro.util.LoginHelper;
import com.pridetix.geocaching.intro.util.Util;

import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * Allow the user to pick a username and link up their account.
 */
public final class ChooseUsernameActivity extends Activity {

    /**
     * Stateless starter kept as the single launcher instance; its private constructor means only
     * this class creates it.
     */
    public static final class SocialLauncher {
        private SocialLauncher() {
        }

        /**
         * Both extras use the same keys as EXTRA_SOCIAL_TOKEN and EXTRA_SOCIAL_EMAIL, so
         * linkSocialAccount can read them back; a null token or email is stored as is and is read
         * back as null.
         */
        public final void start(Context context, String token, String email) {
            Intent startIntent = new Intent(context, ChooseUsernameActivity.class);
            startIntent.putExtra("com.pridetix.geocaching.intro.activities.ChooseUsernameActivity.SOCIAL_TOKEN", token);
            startIntent.putExtra("com.pridetix.geocaching.intro.activities.ChooseUsernameActivity.SOCIAL_EMAIL", email);
            context.startActivity(startIntent);
        }
    }

    /**
     * Property descriptor for subscriptions, passed to the delegate on every get and set.
     */
    static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(ChooseUsernameActivity.class),
            "subscriptions", "getSubscriptions()Lrx/subscriptions/CompositeSubscription;"))};
    public static final SocialLauncher launcher = new SocialLauncher();

    /**
     * The injected fields stay null until onCreate calls inject, so nothing may read them earlier.
     */
    @Inject
    public User user;
    @Inject
    public AccountService accountService;
    @Inject
    public com.pridetix.geocaching.intro.push.PushRegistrationManager pushRegistrationManager;
    @Inject
    public com.pridetix.geocaching.intro.data.DataSyncController geocacheProvider;
    /**
     * Lazily created map from view id to view, filled only by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    private static final String EXTRA_SOCIAL_TOKEN = "com.pridetix.geocaching.intro.activities.ChooseUsernameActivity.SOCIAL_TOKEN";
    private static final String EXTRA_SOCIAL_EMAIL = "com.pridetix.geocaching.intro.activities.ChooseUsernameActivity.SOCIAL_EMAIL";
    /**
     * Not-null delegate: reading subscriptions before setSubscriptions throws
     * IllegalStateException, so getSubscriptions is only valid once onStart has run.
     */
    private final ReadWriteProperty subscriptions$delegate = Delegates.INSTANCE.notNull();

    public final User getUser() {
        return this.user;
    }

    public final com.pridetix.geocaching.intro.push.PushRegistrationManager getPushRegistrationManager() {
        return this.pushRegistrationManager;
    }

    public final com.pridetix.geocaching.intro.data.DataSyncController getGeocacheProvider() {
        return this.geocacheProvider;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the layout and before any listener, so user, accountService and
        // the other fields are set by the time submit can first fire.
        AppComponent.get().inject(this);
        setContentView((int) R.layout.activity_choose_username);
        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        LinearLayout ll_newsletter = (LinearLayout) _$_findCachedViewById(ViewIds.ll_newsletter);
        // Shows the newsletter row (0 is View.VISIBLE) for every default locale other than
        // Locale.US and hides it (8 is View.GONE) for US; a device set to Locale.UK, for example,
        // sees the checkbox.
        ll_newsletter.setVisibility(!Locale.getDefault().equals(Locale.US) ? 0 : 8);
        TextView text_disclaimer = (TextView) _$_findCachedViewById(ViewIds.text_disclaimer);
        DisclaimerHelper.bindDisclaimer((Context) this, text_disclaimer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new holder is created on each start because onStop unsubscribes the previous one;
        // every stream below and any later account request is registered in it.
        setSubscriptions(new g.j.b_2());
        // the link button is only enabled while a username is entered
        getSubscriptions().a(com.b.b.c.a_2.b((EditText) _$_findCachedViewById(ViewIds.edit_user)).g((g.c.g_2) EmptyTextPredicate.instance).c(new g.c.b_2() {
            @Override
            public void call(Object o) {
                Boolean isEmpty = (Boolean) o;
                Button button_link_account = (Button) ChooseUsernameActivity.this._$_findCachedViewById(ViewIds.button_link_account);
                button_link_account.setEnabled(!isEmpty);
            }
        }));
        // Events from this second edit_user source pass the filter only while the field holds
        // text, so an empty username never reaches submit from the field itself.
        getSubscriptions().a(com.b.b.c.a_2.a((EditText) _$_findCachedViewById(ViewIds.edit_user)).d((g.c.g_2) new g.c.g_2() {
            @Override
            public Object call(Object o) {
                EditText edit_user = (EditText) ChooseUsernameActivity.this._$_findCachedViewById(ViewIds.edit_user);
                Editable text = edit_user.getText();
                return text.length() > 0;
            }
        }).c(new g.c.b_2() {
            @Override
            public void call(Object o) {
                ChooseUsernameActivity.submit(ChooseUsernameActivity.this);
            }
        }));
        // Clicks on the link button also submit; the stream above keeps the button disabled while
        // the field is empty.
        getSubscriptions().a(com.b.b.b.a_2.a((Button) _$_findCachedViewById(ViewIds.button_link_account)).c(new g.c.b_2() {
            @Override
            public void call(Object o) {
                ChooseUsernameActivity.submit(ChooseUsernameActivity.this);
            }
        }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribing here drops the field and button streams and any account request still
        // registered, so none of their callbacks touch the screen after it stops.
        getSubscriptions().unsubscribe();
    }

    /**
     * Static entry point used by the anonymous subscribers in onStart; it only forwards to
     * linkSocialAccount.
     */
    public static final void submit(ChooseUsernameActivity activity) {
        activity.linkSocialAccount();
    }

    private final void linkSocialAccount() {
        LinkingStateUpdater done = new LinkingStateUpdater(this);
        // Email and token come from the extras written by SocialLauncher.start; the username is
        // sent exactly as typed, without trimming.
        String email = getIntent().getStringExtra(EXTRA_SOCIAL_EMAIL);
        EditText edit_user = (EditText) _$_findCachedViewById(ViewIds.edit_user);
        String username = edit_user.getText().toString();
        CheckBox checkbox_newsletter = (CheckBox) _$_findCachedViewById(ViewIds.checkbox_newsletter);
        boolean isChecked = checkbox_newsletter.isChecked();
        String ipAddress = Util.getLocalIpAddress();
        // The request combines username, email, opt-in flag, local IP address and social token;
        // the two null arguments and the 16 are passed through unchanged.
        AccountRequest.CreateAccountRequest accountForm = new AccountRequest.CreateAccountRequest(username, email, isChecked, ipAddress, null, getIntent().getStringExtra(EXTRA_SOCIAL_TOKEN), 16, null);
        // Locking the form before subscribing stops a second tap or field event from sending a
        // duplicate request while this one runs.
        done.setLinkingState(true);
        g.j.b_2 subscriptions = getSubscriptions();
        AccountService accountService = this.accountService;
        // The request is registered in the same holder that onStop unsubscribes, and
        // LinkCompletionAction gets the same updater so it can unlock the form with
        // setLinkingState(false).
        subscriptions.a(accountService.createForSocialMedia(accountForm).b(g.h.a_2.c()).a(g.a.b.a_2.a()).d((g.c.a_2) new LinkCompletionAction(done)).b((g.k) new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                onLinked((AccountResponse.AuthenticationResponse) o);
            }

            // Builds a User from the response only to read isValidated for tracking; LoginHelper
            // receives the raw response and the injected user.
            public void onLinked(AccountResponse.AuthenticationResponse value) {
                User userLocal = User.fromAuthenticationResponse(value);
                EventTracker.Attribute[] attributes = new EventTracker.Attribute[3];
                attributes[0] = new EventTracker.Attribute("Method", "Facebook");
                CheckBox checkbox_newsletter = (CheckBox) ChooseUsernameActivity.this._$_findCachedViewById(ViewIds.checkbox_newsletter);
                // The opt-in value is read from the checkbox again when the response arrives, and
                // the checkbox is not locked while linking, so a change made meanwhile is what
                // gets tracked.
                attributes[1] = new EventTracker.Attribute("Email Opt In", String.valueOf(checkbox_newsletter.isChecked()));
                attributes[2] = new EventTracker.Attribute("API isValidated", String.valueOf(userLocal.isValidated()));
                EventTracker.trackEvent("Account Created", attributes);
                // The method string and the true flag go unchanged to LoginHelper, which handles
                // everything after a successful login.
                LoginHelper.handleLoginSuccess(value, (Activity) ChooseUsernameActivity.this,
                        ChooseUsernameActivity.this.getUser(), ChooseUsernameActivity.this.getPushRegistrationManager(),
                        ChooseUsernameActivity.this.getGeocacheProvider(), "Facebook", true);
            }

            @Override
            public void onError(Throwable error) {
                // Any failure of the request is delegated to LoginHelper together with this
                // activity.
                LoginHelper.handleLoginError(error, (Activity) ChooseUsernameActivity.this);
            }
        }));
    }

    private final void setSubscriptions(g.j.b_2 subscriptions) {
        // Storing through the delegate is what makes later getSubscriptions calls legal.
        this.subscriptions$delegate.setValue(this, properties[0], subscriptions);
    }

    private final g.j.b_2 getSubscriptions() {
        return (g.j.b_2) this.subscriptions$delegate.getValue(this, properties[0]);
    }

    /**
     * Looks each view up once per id and then reuses it; for example, the first call for
     * ViewIds.edit_user misses, calls findViewById and stores the result, and later calls return
     * the stored view.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A null from findViewById is stored as well, but because get returns null again the
        // lookup is simply retried on the next call.
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Same as launcher.start, so both paths build identical intents.
     */
    public static final void launch(Context context, String token, String email) {
        launcher.start(context, token, email);
    }
}
