/*
 * Binds the five view fields of a TrackableLogTypeView to children of a source view, found by
 * resource id, and clears them again. The constructor fills every field at once. Unbind nulls the
 * fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.pridetix.geocaching.intro.trackables.logs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pridetix.geocaching.intro.R;

public class TrackableLogTypeView_ViewBinding implements Unbinder {
  private TrackableLogTypeView target;

  public TrackableLogTypeView_ViewBinding(TrackableLogTypeView target, View source) {
    this.target = target;
    // Each lookup throws if the id is absent or the view is not of the given class, so the layout
    // must hold all five ids; the quoted string names the field in that error.
    target.imageIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'",
        ImageView.class);
    target.textType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_type, "field 'textType'",
        TextView.class);
    target.textTypeSub = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_type_sub, "field 'textTypeSub'",
        TextView.class);
    target.textTypeDescription = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_type_description, "field 'textTypeDescription'",
        TextView.class);
    target.checkboxExpand = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.checkbox_expand, "field 'checkboxExpand'",
        CheckBox.class);
  }

  @Override
  public void unbind() {
    TrackableLogTypeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.imageIcon = null;
    target.textType = null;
    target.textTypeSub = null;
    target.textTypeDescription = null;
    target.checkboxExpand = null;
  }
}
