package com.pridetix.geocaching.intro.trackables.logs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import c2.b_2;

import com.pridetix.geocaching.intro.R;

/**
 * Fills each of the target's view fields from source by resource ID; the class passed with each
 * lookup matches that field's declared type.
 */
public class TrackableLogTypeView_ViewBinding implements Unbinder {
  public TrackableLogTypeView_ViewBinding(TrackableLogTypeView target, View source) {
    target.imageIcon = b_2.d(source, R.id.image_icon, "field 'imageIcon'",
        ImageView.class);
    target.textType = b_2.d(source, R.id.text_type, "field 'textType'",
        TextView.class);
    target.textTypeSub = b_2.d(source, R.id.text_type_sub, "field 'textTypeSub'",
        TextView.class);
    target.textTypeDescription = b_2.d(source, R.id.text_type_description, "field 'textTypeDescription'",
        TextView.class);
    target.checkboxExpand = b_2.d(source, R.id.checkbox_expand, "field 'checkboxExpand'",
        CheckBox.class);
  }
}
