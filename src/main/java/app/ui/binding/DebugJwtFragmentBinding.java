/*
 * Inflates or wraps debug_jwt_fragment, a LinearLayout, and exposes the token text view and the
 * reset and back buttons as fields. inflate delegates to bind, which reads each child by ID in a
 * single constructor call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

/**
 * View binding of debug_jwt_fragment: the stored token, its reset button and the back button.
 */
public final class DebugJwtFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final Button backButton;

  private DebugJwtFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView text,
      @NonNull Button resetButton, @NonNull Button backButton) {
    this.rootView = rootView;
    this.text = text;
    this.resetButton = resetButton;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugJwtFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.debug_jwt_fragment, parent, false);
    // Adding the root to the parent needs both the flag and a non-null parent. With a null parent,
    // the root stays detached even when attachToParent is true.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugJwtFragmentBinding bind(@NonNull View rootView) {
    // The root is cast to LinearLayout, so binding a view of any other type throws
    // ClassCastException.
    return new DebugJwtFragmentBinding((LinearLayout) rootView, rootView.findViewById(R.id.text),
        rootView.findViewById(R.id.reset_button), rootView.findViewById(R.id.back_button));
  }
}
