/*
 * Shows a form where the user types an email address to get back a forgotten username. After
 * injection and layout setup, the send button submits a request built from the email field. On the
 * first start the field is bound, and a chain is added whose handler submits the same request when
 * the field is not blank. On success the result is tracked and the login screen opens with the
 * username taken from the response.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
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
import com.pridetix.geocaching.intro.injection.DaggerKt;
import com.pridetix.geocaching.intro.injection.component.RecoverUsernameComponent;
import com.pridetix.geocaching.intro.presenter.AccountServiceContract.Presenter;

import java.util.HashMap;

import kotlin.text.StringsKt;
import rx.functions.Action1;
import rx.functions.Func1;

public final class RecoverUsernameActivity extends AccountServiceActivity<AccountRequest.RecoverUsernameRequest,
        AccountResponse.RecoverUsernameResponse> {
    /**
     * Lazily created map from view id to View, filled by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    private final g.j.b_2 subscriptions = new g.j.b_2();
    /**
     * Set to true the first time onStart adds the event chain. Nothing in this class clears it, so
     * later starts of the same instance skip adding another chain but still rebind the input.
     */
    private boolean editorActionsBound;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Injection runs before any handler that calls getPresenter() is attached.
        DaggerKt.getAppComponent().module(new RecoverUsernameComponent.RecoverUsernameModule()).inject(this);

        // The layout must be set before any cached lookup, since misses go through findViewById.
        setContentView(R.layout.activity_recover_username);
        setSupportActionBar((Toolbar)_$_findCachedViewById(ViewIds.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ((Button)_$_findCachedViewById(ViewIds.button_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Presenter<AccountRequest.RecoverUsernameRequest, AccountResponse.RecoverUsernameResponse> presenter = RecoverUsernameActivity.this.getPresenter();
                EditText edit_email = (EditText)RecoverUsernameActivity.this._$_findCachedViewById(ViewIds.edit_email);
                // The email is sent exactly as typed. There is no blank check on the click path.
                String email = edit_email.getText().toString();
                presenter.submit(new AccountRequest.RecoverUsernameRequest(email));
            }
        });
        TextView text_disclaimer = (TextView)_$_findCachedViewById(ViewIds.text_disclaimer);
        this.bindActions(text_disclaimer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView[] inputs = new TextView[1];
        EditText edit_email = (EditText)this._$_findCachedViewById(ViewIds.edit_email);
        inputs[0] = edit_email;
        // bindInputs runs on every start, outside the editorActionsBound guard below.
        this.bindInputs(inputs);
        // Events only pass on while the email field is not blank
        if(!this.editorActionsBound) {
        this.editorActionsBound = true;
        this.subscriptions.a(com.b.b.c.a_2.a((EditText)this._$_findCachedViewById(ViewIds.edit_email)).d(new Func1<com.b.b.c.d_2, Boolean>() {
            @Override
            public final Boolean call(com.b.b.c.d_2 it) {
                EditText edit_email = (EditText)RecoverUsernameActivity.this._$_findCachedViewById(ViewIds.edit_email);
                Editable text = edit_email.getText();
                // isBlank treats whitespace-only text as blank, so "   " is held back here while
                // "a " passes. This is stricter than the length checks used on the other forms.
                return !StringsKt.isBlank(text);
            }
        }).c(new Action1<com.b.b.c.d_2>() {
            @Override
            public final void call(com.b.b.c.d_2 it) {
                Presenter<AccountRequest.RecoverUsernameRequest, AccountResponse.RecoverUsernameResponse> presenter = RecoverUsernameActivity.this.getPresenter();
                EditText edit_email = (EditText)RecoverUsernameActivity.this._$_findCachedViewById(ViewIds.edit_email);
                String email = edit_email.getText().toString();
                // Same request as the click handler, built from the field's text at event time.
                presenter.submit(new AccountRequest.RecoverUsernameRequest(email));
            }
        }));
        }
    }

    @Override
    public void showLoading(boolean loading) {
        EditText edit_email = (EditText)this._$_findCachedViewById(ViewIds.edit_email);
        edit_email.setEnabled(!loading);
        Button button_send = (Button)this._$_findCachedViewById(ViewIds.button_send);
        button_send.setEnabled(!loading);
        ((Button)this._$_findCachedViewById(ViewIds.button_send)).setText(loading?R.string.retrieving_username:R.string.retrieve_username);
    }

    @Override
    public void setSendButtonEnabled(boolean enabled) {
        Button button_send = (Button)this._$_findCachedViewById(ViewIds.button_send);
        button_send.setEnabled(enabled);
    }

    @Override
    public void onSuccess(AccountResponse.RecoverUsernameResponse input) {
        // Success is tracked before leaving. The login screen then gets the username from the
        // response, not anything typed on this form.
        Analytics.track("Account - Retrieve Username", new AnalyticsProperty[]{new AnalyticsProperty("Result", "Retrieve Username Success")});
        this.startActivity(LoginActivity.launcher.launch((Context)this, input.getUserName()));
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // A miss calls findViewById and stores the result. A null result reads back as null, so
        // that id is searched again on the next call.
        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
