/*
 * View binding for the activity_account_help layout. inflate builds the view tree, and bind finds
 * the password and username buttons by ID and keeps them with the root RelativeLayout. bind throws
 * a NullPointerException naming the first ID it cannot find, so a layout missing either button
 * fails at binding time rather than on first use.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.material.button.MaterialButton;
import com.pridetix.geocaching.intro.R;

public final class AccountHelpBinding implements androidx.viewbinding.ViewBinding {
  private final RelativeLayout rootView;

  public final MaterialButton passwordButton;

  public final MaterialButton usernameButton;

  private AccountHelpBinding(RelativeLayout rootView,
      RelativeLayout linearLayout, MaterialButton passwordButton,
      MaterialButton usernameButton) {
    this.rootView = rootView;
    this.passwordButton = passwordButton;
    this.usernameButton = usernameButton;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static AccountHelpBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AccountHelpBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is always inflated without attaching, then added to the parent here when
    // attachToParent is true. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_account_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AccountHelpBinding bind(View rootView) {
    // The root is cast before any lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException.
    RelativeLayout linearLayout = (RelativeLayout) rootView;
    int id;
    // Each lookup stores its ID in id before the null check. Breaking out of the labelled block
    // then lets the code below report that ID.
    missingId: {
      id = R.id.button_password;
      MaterialButton passwordButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (passwordButton == null) {
        break missingId;
      }

      id = R.id.button_username;
      MaterialButton usernameButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (usernameButton == null) {
        break missingId;
      }

      return new AccountHelpBinding(linearLayout, linearLayout, passwordButton, usernameButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
