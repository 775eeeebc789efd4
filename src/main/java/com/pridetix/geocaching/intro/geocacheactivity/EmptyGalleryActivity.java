/*
 * Shows a screen built from the uicommon_incomplete_state_imagetextcta layout with only its text
 * left visible. The image and the button are hidden, and the text is set to the
 * cd_subpage_empty_state_photos string.
 */
package com.pridetix.geocaching.intro.geocacheactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ViewIds;
import com.pridetix.geocaching.intro.activities.Activity;

public final class EmptyGalleryActivity extends Activity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.uicommon_incomplete_state_imagetextcta);
      // 8 is Android's View.GONE value, so both hidden views also take no layout space. The casts
      // below throw if the layout's views have other types.
      byte gone = 8;
      View image = this.findViewById(ViewIds.incompleteStateImage);
      ((ImageView)image).setVisibility(gone);
      View text = this.findViewById(ViewIds.incompleteStateText);
      ((MaterialTextView)text).setText(R.string.cd_subpage_empty_state_photos);
      View button = this.findViewById(ViewIds.incompleteStateCta);
      ((MaterialButton)button).setVisibility(gone);
   }
}
