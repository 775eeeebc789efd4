package com.pridetix.geocaching.intro.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;

import com.welviro.api.legacy.account.AccountRequest;
import com.welviro.api.legacy.account.AccountResponse;
import com.welviro.api.legacy.account.AccountService;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ViewIds;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics.EventAttribute;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.util.ActivityHelper;
import com.pridetix.geocaching.intro.util.AuthenticationHelpersKt;
import com.pridetix.geocaching.intro.util.Util;

import java.util.HashMap;
import java.util.Locale;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@Metadata(
   d1 = "\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0 +2\u00020\u0001:\u0001+B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010$\u001a\u00020%2\b\u0010&\u001a\u0004\u0018\u00010'H\u0014J\b\u0010(\u001a\u00020%H\u0014J\b\u0010)\u001a\u00020%H\u0014J\b\u0010*\u001a\u00020%H\u0002R\u001e\u0010\u0003\u001a\u00020\u00048\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001e\u0010\t\u001a\u00020\n8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001e\u0010\u000f\u001a\u00020\u00108\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R+\u0010\u0017\u001a\u00020\u00162\u0006\u0010\u0015\u001a\u00020\u00168B@BX\u0082\u008e\u0002\u00a2\u0006\u0012\n\u0004\b\u001c\u0010\u001d\u001a\u0004\b\u0018\u0010\u0019\"\u0004\b\u001a\u0010\u001bR\u001e\u0010\u001e\u001a\u00020\u001f8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010!\"\u0004\b\"\u0010#\u00a8\u0006,",
   d2 = {"Lcom/pridetix/geocaching/intro/activities/CreateAccountActivity;", "Lcom/pridetix/geocaching/intro/activities/Activity;", "()V", "geocacheProvider", "Lcom/pridetix/geocaching/intro/model/GeocacheCollectionProvider;", "getGeocacheProvider$app_productionRelease", "()Lcom/pridetix/geocaching/intro/model/GeocacheCollectionProvider;", "setGeocacheProvider$app_productionRelease", "(Lcom/pridetix/geocaching/intro/model/GeocacheCollectionProvider;)V", "pushRegistrationManager", "Lcom/pridetix/geocaching/intro/push/PushRegistrationManager;", "getPushRegistrationManager$app_productionRelease", "()Lcom/pridetix/geocaching/intro/push/PushRegistrationManager;", "setPushRegistrationManager$app_productionRelease", "(Lcom/pridetix/geocaching/intro/push/PushRegistrationManager;)V", "service", "Lcom/welviro/api/legacy/account/AccountService;", "getService$app_productionRelease", "()Lcom/welviro/api/legacy/account/AccountService;", "setService$app_productionRelease", "(Lcom/welviro/api/legacy/account/AccountService;)V", "<set-?>", "Lrx/subscriptions/CompositeSubscription;", "subscriptions", "getSubscriptions", "()Lrx/subscriptions/CompositeSubscription;", "setSubscriptions", "(Lrx/subscriptions/CompositeSubscription;)V", "subscriptions$delegate", "Lkotlin/properties/ReadWriteProperty;", "user", "Lcom/pridetix/geocaching/intro/model/User;", "getUser$app_productionRelease", "()Lcom/pridetix/geocaching/intro/model/User;", "setUser$app_productionRelease", "(Lcom/pridetix/geocaching/intro/model/User;)V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "onStart", "onStop", "submit", "Companion", "app_productionRelease"},
   mv = {1, 1, 16}
)
public final class CreateAccountActivity extends Activity {
   // Property reference handed to the subscriptions delegate
   static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(CreateAccountActivity.class), "subscriptions", "getSubscriptions()Lrx/subscriptions/CompositeSubscription;"))};
   public static final CreateAccountActivity.Companion Companion = new CreateAccountActivity.Companion((DefaultConstructorMarker)null);
   public AccountService service;
   public User user;
   public PushRegistrationManager pushRegistrationManager;
   public GeocacheCollectionProvider geocacheProvider;
   private HashMap _$_findViewCache;
   private final ReadWriteProperty subscriptions$delegate = Delegates.INSTANCE.notNull();

   private final void submit() {
      Analytics.tagEvent("screen-signup_button-sign-up_tap", new EventAttribute[0]);
      Analytics.tagEvent("Account Create - Sign Up", new EventAttribute[]{new EventAttribute("Action", "Tap"), new EventAttribute("Source", "Geocaching")});
      ProgressToggle progressToggle = new ProgressToggle(this);
      EditText emailText = (EditText)this.inflateSouvenirView(ViewIds.edit_email);
      String email = emailText.getText().toString();
      EditText userText = (EditText)this.inflateSouvenirView(ViewIds.edit_user);
      String username = userText.getText().toString();
      EditText passwordText = (EditText)this.inflateSouvenirView(ViewIds.edit_password);
      String password = passwordText.getText().toString();
      CheckBox newsletterBox = (CheckBox)this.inflateSouvenirView(ViewIds.checkbox_newsletter);
      boolean includeNewsletter = newsletterBox.isChecked();
      String deviceInfo = Util.getLocalIpAddress();
      AccountRequest.CreateAccountRequest request = new AccountRequest.CreateAccountRequest(username, email, includeNewsletter, deviceInfo, password, null);
      CheckBox newsletterCheck = (CheckBox)this.inflateSouvenirView(ViewIds.checkbox_newsletter);
      if(newsletterCheck.isChecked()) {
         Analytics.tagEvent("Inline Opt-in Selected", new EventAttribute[0]);
      }

      progressToggle.setInProgress(true);
      CompositeSubscription subscriptions = this.getSubscriptions();
      AccountService accountService = this.service;

      subscriptions.a(accountService.createStandardAccount(request).b(Schedulers.d()).a(AndroidSchedulers.mainThread()).d(new ResetProgressAction(progressToggle)).a(new SimpleSubscriber<AccountResponse.AuthenticationResponse>() {
         @Override
         public void onError(Throwable error) {
            AuthenticationHelpersKt.showAccountErrorDialog(error, CreateAccountActivity.this);
         }

         @Override
         public void onNext(AccountResponse.AuthenticationResponse value) {
            User userLocal = User.fromAuthenticationResponse(value);
            Analytics.tagEvent("Account Created", new EventAttribute[]{new EventAttribute("Method", "Geocaching"), new EventAttribute("Email Opt In", String.valueOf(((CheckBox)CreateAccountActivity.this.inflateSouvenirView(ViewIds.checkbox_newsletter)).isChecked())), new EventAttribute("API isValidated", String.valueOf(userLocal.isValidated()))});
            CreateAccountActivity activity = CreateAccountActivity.this;
            AuthenticationHelpersKt.completeSignIn(value, activity, activity.getUser(), CreateAccountActivity.this.getPushRegistrationManager(), CreateAccountActivity.this.getGeocacheProvider(), "Geocaching", "CreateAccountActivity", false, true, 128, null);
         }
      }));
   }

   public static final void submitFrom(CreateAccountActivity $this) {
      $this.submit();
   }

   public final GeocacheCollectionProvider getGeocacheProvider() {
      return this.geocacheProvider;
   }

   public final PushRegistrationManager getPushRegistrationManager() {
      return this.pushRegistrationManager;
   }

   public final User getUser() {
      return this.user;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ServiceLocator.getInstance().inject(this);
      this.setContentView(R.layout.activity_create_account);
      this.setSupportActionBar((Toolbar)this.inflateSouvenirView(ViewIds.toolbar));
      ActionBar actionBar = this.getSupportActionBar();
      if(actionBar != null) {
         actionBar.d(true);
      }

      Group optInGroup = (Group)this.inflateSouvenirView(ViewIds.opt_in_group);
      // The newsletter opt-in is hidden for the US locale
      optInGroup.setVisibility(Locale.getDefault().equals(Locale.US) ? 8 : 0);
      TextView disclaimerText = (TextView)this.inflateSouvenirView(ViewIds.text_disclaimer);
      // Mask 4: the third argument takes its default value
      ActivityHelper.formatTextView(this, disclaimerText, null, 4, null);
   }

   @Override
   protected void onStart() {
      super.onStart();
      Analytics.tagEvent("Account Create", new EventAttribute[]{new EventAttribute("Action", "View"), new EventAttribute("Source", "Geocaching")});
      this.setSubscriptions(new CompositeSubscription());
      this.getSubscriptions().a(Observable.a(g.d.b.c.a.a((EditText)this.inflateSouvenirView(ViewIds.edit_email)), g.d.b.c.a.a((EditText)this.inflateSouvenirView(ViewIds.edit_user)), g.d.b.c.a.a((EditText)this.inflateSouvenirView(ViewIds.edit_password)), FieldsValidator.INSTANCE).subscribe(new Action1<Boolean>() {
         @Override
         public final void call(Boolean enabled) {
            Button sendButton = (Button)CreateAccountActivity.this.inflateSouvenirView(ViewIds.button_send);
            sendButton.setEnabled(enabled);
         }
      }));
      this.getSubscriptions().a(g.d.b.c.a.b((EditText)this.inflateSouvenirView(ViewIds.edit_password)).b(new Func1<g.d.b.c.d_2, Boolean>() {
         @Override
         public Boolean call(g.d.b.c.d_2 it) {
            EditText emailText = (EditText)CreateAccountActivity.this.inflateSouvenirView(ViewIds.edit_email);
            CharSequence email = emailText.getText();
            if(email.length() > 0) {
               EditText userText = (EditText)CreateAccountActivity.this.inflateSouvenirView(ViewIds.edit_user);
               CharSequence username = userText.getText();
               if(username.length() > 0) {
                  EditText passwordText = (EditText)CreateAccountActivity.this.inflateSouvenirView(ViewIds.edit_password);
                  CharSequence password = passwordText.getText();
                  if(password.length() > 0) {
                     return true;
                  }
               }
            }

            return false;
         }
      }).subscribe(new Action1<g.d.b.c.d_2>() {
         @Override
         public final void call(g.d.b.c.d_2 it) {
            CreateAccountActivity.submitFrom(CreateAccountActivity.this);
         }
      }));
      this.getSubscriptions().a(g.d.b.b.a.a((Button)this.inflateSouvenirView(ViewIds.button_send)).subscribe(new Action1<Void>() {
         @Override
         public final void call(Void ignore) {
            CreateAccountActivity.submitFrom(CreateAccountActivity.this);
         }
      }));
      this.getSubscriptions().a(g.d.b.b.a.a((ImageView)this.inflateSouvenirView(ViewIds.image_show_password)).subscribe(new Action1<Void>() {
         @Override
         public final void call(Void ignore) {
            ImageView showPassword = (ImageView)CreateAccountActivity.this.inflateSouvenirView(ViewIds.image_show_password);
            ImageView showPasswordState = (ImageView)CreateAccountActivity.this.inflateSouvenirView(ViewIds.image_show_password);
            showPassword.setSelected(!showPasswordState.isSelected());
            EditText passwordText = (EditText)CreateAccountActivity.this.inflateSouvenirView(ViewIds.edit_password);
            int selectionStart = passwordText.getSelectionStart();
            EditText passwordField = (EditText)CreateAccountActivity.this.inflateSouvenirView(ViewIds.edit_password);
            ImageView showPasswordToggle = (ImageView)CreateAccountActivity.this.inflateSouvenirView(ViewIds.image_show_password);
            // 1 shows the password as plain text, 225 masks it
            passwordField.setInputType(!showPasswordToggle.isSelected() ? 225 : 1);
            ((EditText)CreateAccountActivity.this.inflateSouvenirView(ViewIds.edit_password)).setSelection(selectionStart);
         }
      }));
      Group group = (Group)this.inflateSouvenirView(ViewIds.opt_in_group);
      if(group.getVisibility() == 0) {
         Analytics.tagEvent("Inline Opt-in Shown", new EventAttribute[0]);
      }

      Analytics.tagEvent("screen-signup_display", new EventAttribute[0]);
   }

   @Override
   protected void onStop() {
      super.onStop();
      this.getSubscriptions().unsubscribe();
   }

   private final CompositeSubscription getSubscriptions() {
      return (CompositeSubscription)this.subscriptions$delegate.getValue(this, $$delegatedProperties[0]);
   }

   private final void setSubscriptions(CompositeSubscription subscriptions) {
      this.subscriptions$delegate.setValue(this, $$delegatedProperties[0], subscriptions);
   }

   public View inflateSouvenirView(int id) {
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

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
