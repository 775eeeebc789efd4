/*
 * Holds the views of the event date pin layout: a plain date TextView, a StrokedTextView outline,
 * and the root ConstraintLayout, exposed twice, as the root and as pinLayout. inflate creates the
 * layout and passes its root to bind. bind checks the two text children in order and throws for
 * the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.map.rendering.StrokedTextView;

public final class EventDatePinBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView dateText;

  public final StrokedTextView dateTextOutline;

  /**
   * Same object as rootView, since bind takes the root itself rather than looking up a child.
   */
  public final ConstraintLayout pinLayout;

  private EventDatePinBinding(ConstraintLayout rootView, TextView dateText,
      StrokedTextView dateTextOutline, ConstraintLayout pinLayout) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.dateTextOutline = dateTextOutline;
    this.pinLayout = pinLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static EventDatePinBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only lends layout params here. When attachToParent is true the root is added
    // below, so a null parent then throws.
    View root = inflater.inflate(R.layout.view_event_date_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EventDatePinBinding bind(View rootView) {
    // On the first missing child, leave the block and report that child's resource name.
    int id;
    missingId: {
      // Ids are checked in this order: if date_text is absent, the outline is never looked up and
      // the message names date_text.
      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.date_text_outline;
      StrokedTextView dateTextOutline = ViewBindings.findChildViewById(rootView, id);
      if (dateTextOutline == null) {
        break missingId;
      }

      // No lookup and no null check: the root view itself serves as pinLayout.
      ConstraintLayout pinLayout = (ConstraintLayout) rootView;

      return new EventDatePinBinding((ConstraintLayout) rootView, dateText, dateTextOutline,
          pinLayout);
    }
    // getResourceName gives the full name, in the form package:id/entry, so the message points at
    // the exact id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
