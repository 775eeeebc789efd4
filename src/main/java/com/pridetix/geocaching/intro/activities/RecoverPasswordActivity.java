/*
 * Shows a form where the user types a username and asks for a password reset email. Injection runs
 * first. The layout is then set, and the toolbar, send button and disclaimer are wired up. Each
 * start binds the user field again and adds a chain whose handler submits the same request as the
 * button. Every request pairs Util's local IP address with the typed username and goes to the
 * injected presenter. On success a dialog is shown, and dismissing it opens the login screen with
 * the username filled in.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welviro.api.legacy.account.AccountRequest;
import com.welviro.api.legacy.account.AccountResponse;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ResourceIds.ViewIds;
import com.pridetix.geocaching.intro.analytics.tracking.Analytics;
import com.pridetix.geocaching.intro.analytics.tracking.Analytics.AnalyticsProperty;
import com.pridetix.geocaching.intro.fragments.dialogs.InfoDialogFragment;
import com.pridetix.geocaching.intro.injection.DaggerKt;
import com.pridetix.geocaching.intro.injection.component.RecoverPasswordComponent;
import com.pridetix.geocaching.intro.presenter.AccountServiceContract.Presenter;
import com.pridetix.geocaching.intro.util.Util;

import java.util.HashMap;

import rx.functions.Action1;
import rx.functions.Func1;

public final class RecoverPasswordActivity extends AccountServiceActivity<AccountRequest.RecoverPasswordRequest,
        AccountResponse.SimpleAccountResponse> {
    /**
     * Map from view id to the View found for it. It is created on first use by
     * _$_findCachedViewById, so repeated lookups of the same id skip findViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * onStart passes each event chain to this holder, and onStop calls its a() after every stop.
     */
    private final g.j.b_2 subscriptions = new g.j.b_2();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Injection runs before any listener below is attached, so it has happened before any
        // handler can call getPresenter().
        DaggerKt.getAppComponent().module(new RecoverPasswordComponent.RecoverPasswordModule()).inject(this);

        // The layout must be set before the cached lookups below, because they resolve ids through
        // findViewById on this content.
        setContentView(R.layout.activity_recover_password);
        setSupportActionBar((Toolbar)_$_findCachedViewById(ViewIds.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        // getSupportActionBar() can return null, so the up arrow is only enabled when a bar
        // exists.
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ((Button)_$_findCachedViewById(ViewIds.button_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Presenter<AccountRequest.RecoverPasswordRequest, AccountResponse.SimpleAccountResponse> presenter = RecoverPasswordActivity.this.getPresenter();
                // The text is read at click time, not cached. This path has no emptiness check, so
                // an empty field is sent as an empty username.
                String localIp = Util.getLocalIpAddress();
                EditText edit_user = (EditText)RecoverPasswordActivity.this._$_findCachedViewById(ViewIds.edit_user);
                String user = edit_user.getText().toString();
                presenter.submit(new AccountRequest.RecoverPasswordRequest(localIp, user));
            }
        });
        TextView text_disclaimer = (TextView)_$_findCachedViewById(ViewIds.text_disclaimer);
        // The disclaimer view is handed to the inherited bindActions.
        this.bindActions(text_disclaimer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView[] inputs = new TextView[1];
        EditText edit_user = (EditText)this._$_findCachedViewById(ViewIds.edit_user);
        inputs[0] = edit_user;
        // This runs on every start, so each return to the foreground binds the field again and
        // adds a fresh chain to subscriptions.
        this.bindInputs(inputs);
        // Events only pass on while the user field holds text
        this.subscriptions.a(com.b.b.c.a_2.a((EditText)this._$_findCachedViewById(ViewIds.edit_user)).d(new Func1<com.b.b.c.d_2, Boolean>() {
            @Override
            public final Boolean call(com.b.b.c.d_2 it) {
                EditText edit_user = (EditText)RecoverPasswordActivity.this._$_findCachedViewById(ViewIds.edit_user);
                Editable text = edit_user.getText();
                // Only the length is checked, so a field holding just spaces, such as "  " with
                // length 2, passes through.
                return text.length() > 0;
            }
        }).c(new Action1<com.b.b.c.d_2>() {
            @Override
            public final void call(com.b.b.c.d_2 it) {
                Presenter<AccountRequest.RecoverPasswordRequest, AccountResponse.SimpleAccountResponse> presenter = RecoverPasswordActivity.this.getPresenter();
                String localIp = Util.getLocalIpAddress();
                EditText edit_user = (EditText)RecoverPasswordActivity.this._$_findCachedViewById(ViewIds.edit_user);
                String user = edit_user.getText().toString();
                // Builds the same request as the button click, reading the field again when the
                // event arrives.
                presenter.submit(new AccountRequest.RecoverPasswordRequest(localIp, user));
            }
        }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.subscriptions.a();
    }

    @Override
    public void showLoading(boolean loading) {
        EditText edit_user = (EditText)this._$_findCachedViewById(ViewIds.edit_user);
        edit_user.setEnabled(!loading);
        Button button_send = (Button)this._$_findCachedViewById(ViewIds.button_send);
        button_send.setEnabled(!loading);
        ((Button)this._$_findCachedViewById(ViewIds.button_send)).setText(loading?R.string.resetting_password:R.string.reset_password);
    }

    @Override
    public void setSendButtonEnabled(boolean enabled) {
        Button button_send = (Button)this._$_findCachedViewById(ViewIds.button_send);
        button_send.setEnabled(enabled);
    }

    @Override
    public void onSuccess(AccountResponse.SimpleAccountResponse input) {
        // The reset result is recorded before the confirmation dialog is built.
        Analytics.track("Account - Reset Password", new AnalyticsProperty[]{new AnalyticsProperty("Result", "Reset Password Email Sent")});
        InfoDialogFragment fragment = InfoDialogFragment.newInstance(this.getString(R.string.email_sent), this.getString(R.string.password_reset_email_sent));
        fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface it) {
                // This runs on dismissal and reads the field at that moment, so the login screen
                // gets the username as it stands then.
                RecoverPasswordActivity activity = RecoverPasswordActivity.this;
                LoginActivity.Launcher launcher = LoginActivity.launcher;
                Context context = RecoverPasswordActivity.this;
                EditText edit_user = (EditText)RecoverPasswordActivity.this._$_findCachedViewById(ViewIds.edit_user);
                activity.startActivity(launcher.launch(context, edit_user.getText().toString()));
            }
        });
        this.showDialog(fragment);
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // A hit returns the stored view. A miss calls findViewById and stores the result. If that
        // search returns null, the stored null still reads back as null, so the search repeats on
        // the next call. Example: the first lookup of button_send searches the layout, and later
        // lookups return the map entry.
        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
