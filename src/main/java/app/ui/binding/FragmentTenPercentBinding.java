/*
 * Inflates or wraps fragment_ten_percent and holds its two SwitchCompat toggles and the clear
 * button under a LinearLayout root. inflate delegates to bind, which reads the three views by ID
 * in one constructor call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

/**
 * View binding of fragment_ten_percent: the two ten-percent toggles and the clear button.
 */
public final class FragmentTenPercentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat friendLogsSwitch;

  @NonNull
  public final SwitchCompat emptyFizzySwitch;

  @NonNull
  public final Button clearButton;

  private FragmentTenPercentBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat friendLogsSwitch,
      @NonNull SwitchCompat emptyFizzySwitch, @NonNull Button clearButton) {
    this.rootView = rootView;
    this.friendLogsSwitch = friendLogsSwitch;
    this.emptyFizzySwitch = emptyFizzySwitch;
    this.clearButton = clearButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTenPercentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ten_percent, parent, false);
    // The root is added only when the flag is set and a parent exists, so a null parent with
    // attachToParent true leaves the root detached instead of adding it to null.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTenPercentBinding bind(@NonNull View rootView) {
    // Arguments follow constructor order, and the two switches share a type, so swapping their IDs
    // here would swap the fields without any error.
    return new FragmentTenPercentBinding((LinearLayout) rootView, rootView.findViewById(R.id.friend_logs_switch),
        rootView.findViewById(R.id.empty_fizzy_switch), rootView.findViewById(R.id.clear_button));
  }
}
