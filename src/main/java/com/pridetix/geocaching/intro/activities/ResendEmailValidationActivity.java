/*
 * Lets the user ask for a new email-validation message, with the address prefilled from the
 * launching intent. Callers start it through the static launch or the shared Launcher, which store
 * the email under the extra key that onCreate reads back into the field. The button, and a chain
 * added on each start while the field holds text, pass the field's text straight to the injected
 * presenter as a plain String. The Unit result means success carries no data, so onSuccess just
 * closes the screen.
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
import android.widget.TextView;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ResourceIds.ViewIds;
import com.pridetix.geocaching.intro.injection.DaggerKt;
import com.pridetix.geocaching.intro.injection.component.ResendEmailValidationComponent;
import com.pridetix.geocaching.intro.presenter.AccountServiceContract.Presenter;

import java.util.HashMap;

import kotlin.Unit;
import rx.functions.Action1;
import rx.functions.Func1;

public final class ResendEmailValidationActivity extends AccountServiceActivity<String, Unit> {
    /**
     * Only instance, since Launcher's constructor is private. The static launch below forwards to
     * it.
     */
    public static final Launcher launcher = new Launcher();
    private HashMap _$_findViewCache;
    private final g.j.b_2 subscriptions = new g.j.b_2();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DaggerKt.getAppComponent().module(new ResendEmailValidationComponent.ResendEmailValidationModule()).inject(this);

        setContentView(R.layout.activity_resend_email_validation);
        setSupportActionBar((Toolbar)_$_findCachedViewById(ViewIds.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ((EditText)_$_findCachedViewById(ViewIds.edit_email)).setText(this.getIntent().getStringExtra("com.pridetix.geocaching.intro.activities.ResentEmailValidationActivity.EMAIL"));
        ((Button)_$_findCachedViewById(ViewIds.button_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Presenter<String, Unit> presenter = ResendEmailValidationActivity.this.getPresenter();
                EditText edit_email = (EditText)ResendEmailValidationActivity.this._$_findCachedViewById(ViewIds.edit_email);
                // The raw field text is the whole request, because the presenter's request type is
                // String.
                presenter.submit(edit_email.getText().toString());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView[] inputs = new TextView[1];
        EditText edit_email = (EditText)this._$_findCachedViewById(ViewIds.edit_email);
        inputs[0] = edit_email;
        // Runs on every start, binding the email field again and adding a new chain to
        // subscriptions each time.
        this.bindInputs(inputs);
        // Events only pass on while the email field holds text
        this.subscriptions.a(com.b.b.c.a_2.a((EditText)this._$_findCachedViewById(ViewIds.edit_email)).d(new Func1<com.b.b.c.d_2, Boolean>() {
            @Override
            public final Boolean call(com.b.b.c.d_2 it) {
                EditText edit_email = (EditText)ResendEmailValidationActivity.this._$_findCachedViewById(ViewIds.edit_email);
                Editable text = edit_email.getText();
                // Only a zero length is rejected, so whitespace such as " " (length 1) still gets
                // through.
                return text.length() > 0;
            }
        }).c(new Action1<com.b.b.c.d_2>() {
            @Override
            public final void call(com.b.b.c.d_2 it) {
                Presenter<String, Unit> presenter = ResendEmailValidationActivity.this.getPresenter();
                EditText edit_email = (EditText)ResendEmailValidationActivity.this._$_findCachedViewById(ViewIds.edit_email);
                // Same submission as the click handler, reading the field when the event arrives.
                presenter.submit(edit_email.getText().toString());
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
        EditText edit_email = (EditText)this._$_findCachedViewById(ViewIds.edit_email);
        edit_email.setEnabled(!loading);
        Button button_send = (Button)this._$_findCachedViewById(ViewIds.button_send);
        button_send.setEnabled(!loading);
        Button button_send2 = (Button)this._$_findCachedViewById(ViewIds.button_send);
        button_send2.setText(this.getString(loading?R.string.resending_email:R.string.resend_email));
    }

    @Override
    public void setSendButtonEnabled(boolean enabled) {
        Button button_send = (Button)this._$_findCachedViewById(ViewIds.button_send);
        button_send.setEnabled(enabled);
    }

    @Override
    public void onSuccess(Unit input) {
        // Nothing comes back on success, so the screen simply closes.
        this.finish();
    }

    /**
     * Static shortcut that forwards to the shared launcher instance.
     */
    public static final void launch(Context context, String email) {
        launcher.launch(context, email);
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Opens this screen with the given email filled in.
         */
        public final void launch(Context context, String email) {
            // Builds an explicit intent for this screen from whatever context the caller passes.
            Intent i = new Intent(context, ResendEmailValidationActivity.class);
            // This key must match, character for character, the one onCreate reads, or the field
            // is not prefilled.
            i.putExtra("com.pridetix.geocaching.intro.activities.ResentEmailValidationActivity.EMAIL", email);
            context.startActivity(i);
        }
    }
}
