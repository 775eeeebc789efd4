/*
 * Binds WelcomeActivity's view fields to views in its layout and clears them again. The
 * constructor looks up each id in source and casts the view to the field's type; ButterKnife's
 * Utils raises an error naming the quoted field when a required view is missing or of another
 * type. unbind nulls the same eight fields and drops the target, so it can run only once.
 */
package com.pridetix.geocaching.intro.welcome;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind checks it to refuse a second call.
   */
  private WelcomeActivity target;

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // Ids and field names differ in places, such as backgroundVideo for textureView and
    // textDisclaimer for disclaimer.
    target.buttonSignUp = Utils.findRequiredViewAsType(source, R.id.signUpButton, "field 'buttonSignUp'", Button.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'buttonLogin'", Button.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.backgroundVideo, "field 'textureView'", TextureView.class);
    target.fallbackImage =
        Utils.findRequiredViewAsType(source, R.id.fallbackImage, "field 'fallbackImage'", ImageView.class);
    target.disclaimer = Utils.findRequiredViewAsType(source, R.id.textDisclaimer, "field 'disclaimer'", TextView.class);
    target.visibleFacebookLoginButton = Utils.findRequiredViewAsType(source, R.id.visibleFacebookLoginButton,
        "field 'visibleFacebookLoginButton'", AppCompatButton.class);
    target.visibleAppleLoginButton = Utils.findRequiredViewAsType(source, R.id.visibleAppleLoginButton,
        "field 'visibleAppleLoginButton'", AppCompatButton.class);
    target.visibleGoogleLoginButton = Utils.findRequiredViewAsType(source, R.id.visibleGoogleLoginButton,
        "field 'visibleGoogleLoginButton'", AppCompatButton.class);
  }

  @Override public void unbind() {
    WelcomeActivity activity = this.target;
    if (activity==null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the activity can no longer be reached through this binding.
    this.target = null;

    activity.buttonSignUp = null;
    activity.buttonLogin = null;
    activity.textureView = null;
    activity.fallbackImage = null;
    activity.disclaimer = null;
    activity.visibleFacebookLoginButton = null;
    activity.visibleAppleLoginButton = null;
    activity.visibleGoogleLoginButton = null;
  }
}
