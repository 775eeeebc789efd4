/*
 * Binds a scrollable screen with four card views in a table and a code entry field. Three of the
 * cards carry an inner layout bound through ImageCaptionCardBinding. Both inflate overloads end in
 * bind. bind resolves outer views and inner bindings in one fixed sequence, and each inner layout
 * is bound immediately after it is found. The first absent id ends the sequence with an error
 * naming it, and a failure inside an inner bind propagates from here as it is.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.pridetix.geocaching.intro.R;

public final class TrackableChooseLogBinding implements ViewBinding {
  private final ScrollView rootView;

  public final CardView button1;

  /**
   * Holds a binding rather than a view: bind wraps the found child with
   * ImageCaptionCardBinding.bind before storing it.
   */
  public final ImageCaptionCardBinding button1Internals;

  public final CardView button2;

  public final ImageCaptionCardBinding button2Internals;

  public final CardView button3;

  public final ImageCaptionCardBinding button3Internals;

  /**
   * Unlike the first three cards, button4 has no internals binding; only the CardView itself is
   * kept.
   */
  public final CardView button4;

  public final TableLayout cardTable;

  public final TextInputEditText editCode;

  private TrackableChooseLogBinding(ScrollView rootView, CardView button1,
      ImageCaptionCardBinding button1Internals, CardView button2,
      ImageCaptionCardBinding button2Internals, CardView button3,
      ImageCaptionCardBinding button3Internals, CardView button4,
      TableLayout cardTable, TextInputEditText editCode) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button1Internals = button1Internals;
    this.button2 = button2;
    this.button2Internals = button2Internals;
    this.button3 = button3;
    this.button3Internals = button3Internals;
    this.button4 = button4;
    this.cardTable = cardTable;
    this.editCode = editCode;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root has no container to resolve its layout params against and is
   * never attached.
   */
  public static TrackableChooseLogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TrackableChooseLogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; a true attachToParent then needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.activity_trackable_choose_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TrackableChooseLogBinding bind(View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.button1;
      CardView button1 = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button1_internals;
      // Kept as a plain View, not cast, because it is passed to the nested binding rather than
      // stored.
      View button1Internals = ViewBindings.findChildViewById(rootView, id);
      if (button1Internals == null) {
        break missingId;
      }
      // Runs before button2 is looked up, so an exception from the nested bind surfaces ahead of
      // any later missing id; nothing here catches it.
      ImageCaptionCardBinding binding_button1Internals = ImageCaptionCardBinding.bind(button1Internals);

      id = R.id.button2;
      CardView button2 = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button2_internals;
      View button2Internals = ViewBindings.findChildViewById(rootView, id);
      if (button2Internals == null) {
        break missingId;
      }
      ImageCaptionCardBinding binding_button2Internals = ImageCaptionCardBinding.bind(button2Internals);

      id = R.id.button3;
      CardView button3 = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button3_internals;
      View button3Internals = ViewBindings.findChildViewById(rootView, id);
      if (button3Internals == null) {
        break missingId;
      }
      ImageCaptionCardBinding binding_button3Internals = ImageCaptionCardBinding.bind(button3Internals);

      id = R.id.button4;
      CardView button4 = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.card_table;
      TableLayout cardTable = (TableLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardTable == null) {
        break missingId;
      }

      id = R.id.edit_code;
      TextInputEditText editCode = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      // The stored internals are the nested bindings built above, not the raw views found by id.
      return new TrackableChooseLogBinding((ScrollView) rootView, button1, binding_button1Internals,
          button2, binding_button2Internals, button3, binding_button3Internals, button4, cardTable,
          editCode);
    }
    // If button1 and its internals bind but button2 is missing, id is R.id.button2 and the message
    // names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
