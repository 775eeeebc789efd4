/*
 * Shows HintDialogFragment with a 300-character hint inside a bare FragmentActivity. It checks
 * that the copy text is cut to its first 250 characters followed by "...", and that
 * text_view_more_at_geocaching stays visible.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pridetix.geocaching.intro.R;

import kotlin.text.StringsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HintDialogFragmentTest {

    @Test
    public void longHintIsCutTo250CharactersAndKeepsTheMoreLink() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HintDialogFragment dialog = HintDialogFragment.Companion.newInstance(StringsKt.repeat("a", 300));
        // showNow commits the fragment transaction synchronously, so requireView already has the
        // dialog's view on the next line.
        dialog.showNow(activity.getSupportFragmentManager(), "hint");

        View view = dialog.requireView();
        assertEquals(StringsKt.repeat("a", 250) + "...",
                ((TextView) view.findViewById(R.id.text_view_hint_copy)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.text_view_more_at_geocaching).getVisibility());
    }
}
