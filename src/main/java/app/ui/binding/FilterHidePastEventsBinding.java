/*
 * Binds the layout that pairs a label with an on/off switch and exposes both as final fields under
 * a LinearLayout root. inflate builds the layout and passes the root to bind. bind can also be
 * called on its own with a root inflated elsewhere, and it either returns a binding with both
 * children present or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

public final class FilterHidePastEventsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView hidePastEventsLabel;

  public final Switch hidePastEventsSwitch;

  private FilterHidePastEventsBinding(LinearLayout rootView,
      TextView hidePastEventsLabel, Switch hidePastEventsSwitch) {
    this.rootView = rootView;
    this.hidePastEventsLabel = hidePastEventsLabel;
    this.hidePastEventsSwitch = hidePastEventsSwitch;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FilterHidePastEventsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching, while still letting parent supply layout
    // params; addView then attaches only on request, so attachToParent true with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.filter_hide_past_events_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FilterHidePastEventsBinding bind(View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.hide_past_events_label;
      TextView hidePastEventsLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hidePastEventsLabel == null) {
        break missingId;
      }

      id = R.id.hide_past_events_switch;
      Switch hidePastEventsSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (hidePastEventsSwitch == null) {
        break missingId;
      }

      // The switch is found second, so a layout missing both children reports only the label id.
      return new FilterHidePastEventsBinding((LinearLayout) rootView, hidePastEventsLabel,
          hidePastEventsSwitch);
    }
    // getResourceName yields the package:id/entry form, so a missing switch reports its
    // hide_past_events_switch entry rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
