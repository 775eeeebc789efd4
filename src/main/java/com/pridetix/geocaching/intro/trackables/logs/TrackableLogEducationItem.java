/*
 * A list item that shows a log type's icon, name, blurb and description, with a checkbox that
 * shows or hides the description.
 */
package com.pridetix.geocaching.intro.trackables.logs;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.pridetix.geocaching.intro.types.TrackableLogType;

import app.ui.binding.TrackableLogTypeBinding;

public class TrackableLogEducationItem extends FrameLayout {
    private final TrackableLogTypeBinding binding;

    public TrackableLogEducationItem(Context context, TrackableLogType logType) {
        super(context);
        binding = TrackableLogTypeBinding.inflate(LayoutInflater.from(context), this, true);

        binding.imageIcon.setImageResource(logType.educationIconResId);
        binding.textType.setText(logType.logResId);
        binding.textTypeSub.setText(logType.blurbResId);
        binding.textTypeDescription.setText(logType.descriptionResId);

        // The listener fires only when the checked state changes, so the description tracks the
        // checkbox only after it moves away from the layout's initial state.
        binding.checkboxExpand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                binding.textTypeDescription.setVisibility(b ? VISIBLE : GONE);

            }
        });
    }

   /**
    * Disabling hides the checkbox and forces the description visible, so the text is not left
    * collapsed with no way to open it.
    */
   public void setExpandable(boolean enabled) {
        binding.checkboxExpand.setVisibility((enabled ? VISIBLE : GONE));
        if (!enabled)
            binding.textTypeDescription.setVisibility(VISIBLE);
   }

   public void setExpanded(boolean enabled){
        binding.checkboxExpand.setChecked(enabled);
   }
}
