/*
 * Inflates or wraps foot_note_with_logs and holds its section icon, log icon, title and foot note
 * under a ConstraintLayout root. bind checks the four children in order through
 * ViewBindings.findChildViewById. It throws a NullPointerException naming the first one absent, so
 * a returned binding has every view present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

/**
 * A view binding for foot_note_with_logs.xml: a section row with its icon and title, and a foot note
 * led by the icon of the log type it tells of.
 */
public final class FootNoteWithLogsBinding implements ViewBinding {
  /**
   * Named root rather than rootView as in the other bindings; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView logIcon;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView footNote;

  private FootNoteWithLogsBinding(@NonNull ConstraintLayout root, @NonNull ImageView icon,
      @NonNull ImageView logIcon, @NonNull MaterialTextView title, @NonNull MaterialTextView footNote) {
    this.root = root;
    this.icon = icon;
    this.logIcon = logIcon;
    this.title = title;
    this.footNote = footNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FootNoteWithLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.foot_note_with_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FootNoteWithLogsBinding bind(@NonNull View rootView) {
    // Lookups run icon, log_icon, text, footnote. The title field comes from ID text, so a missing
    // title is reported as text. If only footnote is absent, three lookups succeed and the message
    // names footnote.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.log_icon;
      ImageView logIcon = ViewBindings.findChildViewById(rootView, id);
      if (logIcon == null) {
        break missingId;
      }

      id = R.id.text;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.footnote;
      MaterialTextView footNote = ViewBindings.findChildViewById(rootView, id);
      if (footNote == null) {
        break missingId;
      }

      // The cast assumes the top view of the layout is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new FootNoteWithLogsBinding((ConstraintLayout) rootView, icon, logIcon, title, footNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
