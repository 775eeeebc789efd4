/*
 * Binds an existing item view whose root is a FrameLayout and exposes its name text and
 * tb_dip_drop button. It has no inflate method. bind throws a NullPointerException naming the
 * first of the two IDs it cannot find.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class DipDropItemBinding implements androidx.viewbinding.ViewBinding {
  private final FrameLayout rootView;

  public final MaterialTextView nameText;

  public final MaterialButton dipDropButton;

  private DipDropItemBinding(FrameLayout rootView, MaterialTextView nameText,
      MaterialButton dipDropButton) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.dipDropButton = dipDropButton;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DipDropItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.name;
      MaterialTextView nameText = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tb_dip_drop;
      MaterialButton dipDropButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dipDropButton == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported before
      // a wrong root type.
      return new DipDropItemBinding((FrameLayout) rootView, nameText, dipDropButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
