/*
 * Builds a self-inflating row showing one TrackableLogType's icon, title, blurb and description. A
 * checkbox shows or hides the description. Callers pick expandable or fixed mode with
 * setExpandable and the open state with setExpanded.
 */
package com.pridetix.geocaching.intro.trackables.logs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.types.TrackableLogType;

@SuppressLint("ViewConstructor")
public class TrackableLogTypeView extends FrameLayout {

    @BindView(R.id.image_icon)
    ImageView imageIcon;
    @BindView(R.id.text_type)
    TextView textType;
    @BindView(R.id.text_type_sub)
    TextView textTypeSub;
    @BindView(R.id.text_type_description)
    TextView textTypeDescription;
    @BindView(R.id.checkbox_expand)
    CheckBox checkboxExpand;

    public TrackableLogTypeView(Context context, TrackableLogType logType) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.view_trackable_log_type, this, true);
        ButterKnife.bind(this, this);

        imageIcon.setImageResource(logType.educationIconResId);
        textType.setText(logType.logResId);
        textTypeSub.setText(logType.blurbResId);
        textTypeDescription.setText(logType.descriptionResId);
        checkboxExpand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                textTypeDescription.setVisibility(isChecked ? VISIBLE : GONE);
            }
        });
    }

    public void setExpandable(boolean expandable) {
        checkboxExpand.setVisibility(expandable ? VISIBLE : GONE);
        // In fixed mode the description must stay visible, because the hidden checkbox can no
        // longer reveal it. When expandable is true, its visibility stays as last set.
        if (!expandable) {
            textTypeDescription.setVisibility(VISIBLE);
        }
    }

    /**
     * setChecked fires the listener only when the checked state changes, so passing the current
     * state leaves the description untouched.
     */
    public void setExpanded(boolean expanded) {
        this.checkboxExpand.setChecked(expanded);
    }
}
