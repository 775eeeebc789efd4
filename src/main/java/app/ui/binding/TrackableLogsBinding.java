/*
 * Binds a layout whose root is itself a ListView, so there is nothing to search for. bind checks
 * the root for null, casts it, and stores it both as the root and as listView, which are one
 * object under two names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

public final class TrackableLogsBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView listView;

  private TrackableLogsBinding(@NonNull ListView rootView, @NonNull ListView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackableLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_trackable_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackableLogsBinding bind(@NonNull View rootView) {
    // NonNull is only an annotation, so this check turns a null root into a NullPointerException
    // naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a ListView fails here with a ClassCastException.
    ListView listView = (ListView) rootView;

    return new TrackableLogsBinding((ListView) rootView, listView);
  }
}
