/*
 * Shows an empty-photos message by reusing a shared image, text and button layout, hiding the
 * image and the button and setting only the text. Views are fetched through findCachedView, which
 * builds its lookup map lazily on first use.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.intro.Ids;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.Activity;

import java.util.HashMap;

public final class EmptyGalleryActivity extends Activity {
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uicommon_incomplete_state_imagetextcta);

        ImageView imageView = (ImageView) findCachedView(Ids.ViewIds.image);
        imageView.setVisibility(View.GONE);
        ((TextView) findCachedView(Ids.ViewIds.text)).setText(R.string.cd_subpage_empty_state_photos);
        Button button = (Button) findCachedView(Ids.ViewIds.cta);
        button.setVisibility(View.GONE);
    }

    // Looks a view up by id once and remembers it for later calls
    public View findCachedView(int id) {
        // The map is created on the first lookup and keyed by the boxed view id.
        if (viewCache == null)
            viewCache = new HashMap();

        View view = (View) viewCache.get(id);
        // A null from findViewById is stored too, but get still returns null for it, so a missing
        // id is searched again on every call.
        if (view == null) {
            View findViewById = findViewById(id);
            view = findViewById;
            viewCache.put(id, findViewById);
        }
        return view;
    }
}
