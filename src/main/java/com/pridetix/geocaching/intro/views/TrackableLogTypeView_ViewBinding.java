/*
 * Fills each of TrackableLogTypeView's annotated view fields by finding a child with that ID under
 * the source view, and sets them all back to null on unbind. The constructor does every lookup at
 * once, so a layout missing any of the five IDs fails at construction. unbind may succeed only
 * once per instance.
 */
package com.pridetix.geocaching.intro.views;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pridetix.geocaching.intro.R;

public class TrackableLogTypeView_ViewBinding<T extends TrackableLogTypeView> implements Unbinder {
  protected T target;

  public TrackableLogTypeView_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the ID is absent or the view is not the given class. The quoted field name labels
    // that error.
    target.imageIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.textType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_type, "field 'textType'", TextView.class);
    target.textTypeSub = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_type_sub, "field 'textTypeSub'", TextView.class);
    target.textTypeDescription = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_type_description, "field 'textTypeDescription'", TextView.class);
    target.checkboxExpand = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.checkbox_expand, "field 'checkboxExpand'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageIcon = null;
    target.textType = null;
    target.textTypeSub = null;
    target.textTypeDescription = null;
    target.checkboxExpand = null;

    // Dropping the reference marks the bindings as cleared for the check above.
    this.target = null;
  }
}
