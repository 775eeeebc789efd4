/*
 * Shows an account-help screen with two buttons that open RecoverUsernameActivity and
 * RecoverPasswordActivity. onCreate inflates the layout and installs the toolbar as the action bar
 * with an up arrow. onStart subscribes to RxBinding click streams on both buttons and onStop
 * clears them, so the handlers exist only while the activity is started. Views are looked up
 * through findViewByIdCached, which memoizes findViewById per id.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ids.ViewIds;
import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import java.util.HashMap;

public final class AccountHelpActivity extends Activity {
   private final CompositeSubscription subscriptions = new CompositeSubscription();
   private HashMap viewCache;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_account_help);
      this.setSupportActionBar((Toolbar)this.findViewByIdCached(ViewIds.toolbar));
      ActionBar actionBar = this.getSupportActionBar();
      if(actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
      }

   }

   @Override
   protected void onStart() {
      super.onStart();
      // Subscriptions are made in onStart, not onCreate, because onStop clears them; each restart
      // adds a fresh pair, so no button ever has two live handlers at once.
      this.subscriptions.add(RxView.clicks((Button)this.findViewByIdCached(ViewIds.button_username)).subscribe(new Action1<Void>() {
         @Override
         public void call(Void click) {
            AccountHelpActivity.this.startActivity(new Intent((Context)AccountHelpActivity.this, RecoverUsernameActivity.class));
         }
      }));
      this.subscriptions.add(RxView.clicks((Button)this.findViewByIdCached(ViewIds.button_password)).subscribe(new Action1<Void>() {
         @Override
         public void call(Void click) {
            AccountHelpActivity.this.startActivity(new Intent((Context)AccountHelpActivity.this, RecoverPasswordActivity.class));
         }
      }));
   }

   @Override
   protected void onStop() {
      super.onStop();
      // clear() unsubscribes both click streams but, unlike unsubscribe(), leaves the composite
      // usable for the add calls of the next onStart.
      this.subscriptions.clear();
   }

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
