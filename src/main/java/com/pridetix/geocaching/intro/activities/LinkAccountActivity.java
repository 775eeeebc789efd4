/*
 * Links a social account to an existing account. The user name is prefilled from the launch intent
 * and the user types a password. linkAccount logs in with both, sends the returned access token
 * with the intent's social token to socialMediaLinkAccounts, and hands the outcome to
 * LinkResultHandler. Streams on the password field, the link button and the show-password toggle
 * are subscribed in onStart into a container that onStop unsubscribes, and linkAccount adds its
 * request to that same container.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welviro.api.legacy.account.AccountRequest;
import com.welviro.api.legacy.account.AccountResponse;
import com.welviro.api.legacy.account.AccountService;
import com.pridetix.geocaching.intro.Ids;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.data.DataSyncController;
import com.pridetix.geocaching.intro.data.User;
import com.pridetix.geocaching.intro.injection.Injector;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;
import com.pridetix.geocaching.intro.subscribers.ResponseSubscriber;
import com.pridetix.geocaching.intro.util.DisclaimerHelper;
import com.pridetix.geocaching.intro.util.LinkResultHandler;

import java.util.HashMap;

public final class LinkAccountActivity extends Activity {

    /**
     * Property descriptor for the subscriptions delegate; index 0 is passed to both the getter and
     * the setter below.
     */
    static final d.h.g_2[] delegatedProperties = {(d.h.g_2) d.e.b.q.a(new d.e.b.l(d.e.b.q.a(LinkAccountActivity.class), "subscriptions", "getSubscriptions()Lrx/subscriptions/CompositeSubscription;"))};

    public static final Companion Companion = new Companion();

    /**
     * Holds the current subscription container through the delegate; getSubscriptions is only
     * reached from onStart onward, after setSubscriptions has run there.
     */
    private final d.f.d_2 subscriptions = d.f.a_2.a.a();

    /**
     * These public fields are not assigned anywhere in this class; the Injector call at the top of
     * onCreate runs before any of them is read.
     */
    public AccountService accountService;

    public User user;

    public PushRegistrationManager pushRegistrationManager;

    public DataSyncController geocacheProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.getComponent().inject(this);
        setContentView(R.layout.activity_link_account);
        setSupportActionBar((Toolbar) getCachedView(Ids.ViewIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        EditText userEdit = (EditText) getCachedView(Ids.ViewIds.edit_user);
        // A missing USERNAME extra gives null, which leaves the field empty.
        userEdit.setText((CharSequence) getIntent().getStringExtra("com.pridetix.geocaching.intro.activities.LinkAccountActivity.USERNAME"));
        Context context = (Context) this;
        TextView disclaimerView = (TextView) getCachedView(Ids.ViewIds.text_disclaimer);
        DisclaimerHelper.setupDisclaimer(context, disclaimerView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new container is created on every start because onStop unsubscribes the previous one.
        setSubscriptions(new g.j.b_2());
        // Password field events go through EmptyTextFilter, and each resulting flag sets the link
        // button: an empty password disables it and any typed character enables it.
        getSubscriptions().a(com.b.b.c.a_2.b((EditText) getCachedView(Ids.ViewIds.edit_password)).g((g.c.g_2) EmptyTextFilter.INSTANCE).c((g.c.b_2) (new g.c.b_2() {
            @Override
            public final void call(Object passwordEmpty) {
                setLinkButtonEnabled((Boolean) passwordEmpty);
            }

            public final void setLinkButtonEnabled(boolean passwordEmpty) {
                Button linkButton = (Button) getCachedView(Ids.ViewIds.button_link);
                linkButton.setEnabled(!passwordEmpty);
            }
        })));
        // A second password-field stream; the predicate below answers true only for a non-empty
        // password, and the events it accepts call linkAccount.
        getSubscriptions().a(com.b.b.c.a_2.a((EditText) getCachedView(Ids.ViewIds.edit_password)).d((g.c.g_2) (new g.c.g_2() {
            @Override
            public Object call(Object event) {
                return call((com.b.b.c.d_2) event);
            }

            public final boolean call(com.b.b.c.d_2 it) {
                EditText passwordEdit = (EditText) getCachedView(Ids.ViewIds.edit_password);
                Editable password = passwordEdit.getText();
                return password.length() > 0;
            }
        })).c((g.c.b_2) (new g.c.b_2() {
            @Override
            public void call(Object event) {
                call((com.b.b.c.d_2) event);
            }

            public final void call(com.b.b.c.d_2 it) {
                LinkAccountActivity.this.linkAccount();
            }
        })));
        // Clicks on the link button start linking; the button is disabled while the password is
        // empty and while a request is running.
        getSubscriptions().a(com.b.b.b.a_2.a((Button) getCachedView(Ids.ViewIds.button_link)).c((g.c.b_2) (new g.c.b_2() {
            @Override
            public void call(Object event) {
                call((Void) event);
            }

            public final void call(Void it) {
                LinkAccountActivity.this.linkAccount();
            }
        })));
        getSubscriptions().a(com.b.b.b.a_2.a((ImageView) getCachedView(Ids.ViewIds.image_show_password)).c((g.c.b_2) (new g.c.b_2() {
            @Override
            public void call(Object event) {
                call((Void) event);
            }

            public final void call(Void it) {
                // The toggle's selected state doubles as the show-password flag: selected means
                // visible and unselected means hidden.
                ImageView toggle = (ImageView) getCachedView(Ids.ViewIds.image_show_password);
                ImageView toggleState = (ImageView) getCachedView(Ids.ViewIds.image_show_password);
                toggle.setSelected(!toggleState.isSelected());
                EditText passwordEdit = (EditText) getCachedView(Ids.ViewIds.edit_password);
                // The cursor position is read before setInputType and restored after it, so
                // switching visibility leaves the cursor where it was.
                int selectionStart = passwordEdit.getSelectionStart();
                EditText passwordInput = (EditText) getCachedView(Ids.ViewIds.edit_password);
                ImageView toggleView = (ImageView) getCachedView(Ids.ViewIds.image_show_password);
                // 225: text with web password variation (hidden), 1: plain text (visible)
                passwordInput.setInputType(!toggleView.isSelected() ? 225 : 1);
                ((EditText) getCachedView(Ids.ViewIds.edit_password)).setSelection(selectionStart);
            }
        })));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribing covers the input streams and any linking request still running, since
        // linkAccount adds its request to this same container.
        getSubscriptions().unsubscribe();
    }

    private void setSubscriptions(g.j.b_2 compositeSubscription) {
        subscriptions.a((Object) this, delegatedProperties[0], compositeSubscription);
    }

    private g.j.b_2 getSubscriptions() {
        return (g.j.b_2) subscriptions.a((Object) this, delegatedProperties[0]);
    }

    /**
     * Each call marks the button as linking, reads both fields at call time, and chains login into
     * account linking. ResetLinkingAction, given to the chain, calls setLinking(false) to
     * re-enable the button. Repeated calls each add their own request to the container.
     */
    private void linkAccount() {
        final LinkingButtonUpdater linkingButtonUpdater = new LinkingButtonUpdater(this);
        linkingButtonUpdater.setLinking(true);
        g.j.b_2 compositeSubscription = getSubscriptions();
        AccountService service = accountService;

        EditText userEdit = (EditText) getCachedView(Ids.ViewIds.edit_user);
        String username = userEdit.getText().toString();
        EditText passwordEdit = (EditText) getCachedView(Ids.ViewIds.edit_password);
        // The link request is built inside the function below from the login response's access
        // token, so it depends on the login result.
        compositeSubscription.a(service.login(new AccountRequest.LoginRequest(username, passwordEdit.getText().toString())).e((g.c.g_2) (new g.c.g_2() {
            @Override
            public Object call(Object response) {
                // The login result must be an AuthenticationResponse; any other type throws
                // ClassCastException here.
                return linkSocialAccounts((AccountResponse.AuthenticationResponse) response);
            }

            public final g.e_2 linkSocialAccounts(AccountResponse.AuthenticationResponse loginResponse) {
                AccountService accountService = getAccountService();
                String accessToken = loginResponse.getPridetixAccessToken();
                // The social token comes from the launch intent and is null if the activity was
                // started without the SOCIAL_TOKEN extra.
                String socialToken = LinkAccountActivity.this.getIntent().getStringExtra("com.pridetix.geocaching.intro.activities.LinkAccountActivity.SOCIAL_TOKEN");
                return accountService.socialMediaLinkAccounts(new AccountRequest.SocialMediaLinkAccountsRequest(accessToken, socialToken));
            }
        })).b(g.h.a_2.c()).a(g.a.b.a_2.a()).d((g.c.a_2) (new ResetLinkingAction(linkingButtonUpdater))).b((g.k) (new ResponseSubscriber() {
            @Override
            public void onNext(Object value) {
                // The final response is cast to AuthenticationResponse and passed to
                // LinkResultHandler with this activity, the user, the push manager, the data sync
                // controller, a fixed label and the flag true.
                onAuthenticated((AccountResponse.AuthenticationResponse) value);
            }

            public void onAuthenticated(AccountResponse.AuthenticationResponse value) {
                LinkResultHandler.handleAuthentication(value, (Activity) LinkAccountActivity.this, getUser(), getPushRegistrationManager(), getGeocacheProvider(), "Facebook Link", true);
            }

            @Override
            public void onError(Throwable e) {
                // Failures reported to this subscriber go to LinkResultHandler.handleError
                // together with this activity.
                LinkResultHandler.handleError(e, (Activity) LinkAccountActivity.this);
            }
        })));
    }

    /**
     * Static entry point: username prefills the user field, and socialToken is sent with the
     * access token after login.
     */
    public static final void start(Context context, String username, String socialToken) {
        Companion.start(context, username, socialToken);
    }

    /**
     * Public so LinkingButtonUpdater can reach the views; lookups are cached by id, and a null
     * result is stored but searched for again on the next call.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    private HashMap viewCache;

    /**
     * Getters read by the anonymous callbacks in linkAccount; each returns its field unchanged.
     */
    public DataSyncController getGeocacheProvider() {
        return geocacheProvider;
    }

    public PushRegistrationManager getPushRegistrationManager() {
        return pushRegistrationManager;
    }

    public User getUser() {
        return user;
    }

    public AccountService getAccountService() {
        return accountService;
    }

    /**
     * The extra key strings written here must match those read in onCreate and in
     * linkSocialAccounts.
     */
    public static final class Companion {
        public final void start(Context context, String username, String socialToken) {
            Intent intent = new Intent(context, LinkAccountActivity.class);
            intent.putExtra("com.pridetix.geocaching.intro.activities.LinkAccountActivity.USERNAME", username);
            intent.putExtra("com.pridetix.geocaching.intro.activities.LinkAccountActivity.SOCIAL_TOKEN", socialToken);
            context.startActivity(intent);
        }

        private Companion() {
        }
    }
}
