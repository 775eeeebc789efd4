/*
 * Shows one trackable log type as a card with its icon, title, blurb and description, all taken
 * from resource IDs on the given type. The constructor inflates the layout into this view, binds
 * the child views and then fills them, so binding must come before any field is used. The
 * checkbox's listener shows or hides the description. setExpanded drives that checkbox, and
 * setExpandable hides the checkbox and forces the description visible when expansion is off.
 */
package com.pridetix.geocaching.intro.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.types.TrackableLogType;

/**
 * The only constructor takes a type argument, so this view cannot be created from XML, which needs
 * a (Context, AttributeSet) constructor.
 */
@SuppressLint("ViewConstructor")
public class TrackableLogTypeView extends FrameLayout {

    @BindView(R.id.image_icon) ImageView imageIcon;
    @BindView(R.id.text_type) TextView textType;
    @BindView(R.id.text_type_sub) TextView textTypeSub;
    @BindView(R.id.text_type_description) TextView textTypeDescription;
    @BindView(R.id.checkbox_expand) CheckBox checkboxExpand;

    public TrackableLogTypeView(Context context, TrackableLogType type) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes the layout's views its children, which the bind call below
        // then finds by ID.
        inflater.inflate(R.layout.view_trackable_log_type, this, true);
        ButterKnife.bind(this,this);

        imageIcon.setImageResource(type.educationIconResId);
        textType.setText(type.logResId);
        textTypeSub.setText(type.blurbResId);
        textTypeDescription.setText(type.descriptionResId);

        // Only changes fire this listener, so the description's starting visibility comes from the
        // layout.
        checkboxExpand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                textTypeDescription.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setExpanded(boolean expanded) {
        // If the checkbox already has this state, the listener does not fire and the description
        // stays as it is.
        checkboxExpand.setChecked(expanded);
    }

    public void setExpandable(boolean expandable) {
        checkboxExpand.setVisibility(expandable ? View.VISIBLE : View.GONE);

        if (!expandable) {
            // With the checkbox hidden, nothing else could reveal the description. Turning
            // expansion back on leaves it visible until the checkbox changes.
            textTypeDescription.setVisibility(VISIBLE);
        }
    }
}
