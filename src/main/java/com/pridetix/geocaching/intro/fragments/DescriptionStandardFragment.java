/*
 * Shows a geocache description as plain text in a TextView. The text arrives either through
 * fragment arguments set by newInstanceWithText, or through combineDescriptions on an instance
 * from newInstance, which stores it in builtText. For the second route, combineDescriptions has to
 * run before onCreateView or the view shows an empty string.
 */
package com.pridetix.geocaching.intro.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.util.Util;

public class DescriptionStandardFragment extends BaseFragment {
    @BindView(R.id.textview_geocache_description)
    TextView geocacheDescription;

    private final static String EXTRA_GEOCACHE_FULL_DESCRIPTION_TEXT = "com.pridetix.geocaching.intro.fragments.DescriptionStandardFragment.standard_full_text";
    private String builtText = "";

    public DescriptionStandardFragment() {
    }

    public static DescriptionStandardFragment newInstance() {
        return new DescriptionStandardFragment();
    }

    public static DescriptionStandardFragment newInstanceWithText(String fullText) {
        DescriptionStandardFragment f = new DescriptionStandardFragment();
        Bundle b = new Bundle();
        b.putString(EXTRA_GEOCACHE_FULL_DESCRIPTION_TEXT, fullText);
        f.setArguments(b);
        return f;
    }

    public String getTitle(Context context) {
        return context.getString(R.string.page_title_text_view);
    }

    @SuppressWarnings("NewApi")
    public void combineDescriptions(String shortDesc, String longDesc) {
        StringBuilder finalText = new StringBuilder();
        String trimmedShort = "";
        if (!shortDesc.isEmpty()) {
            trimmedShort = Util.fromHtmlText(shortDesc).toString().trim();
            finalText.append(trimmedShort);
        }

        if (!longDesc.isEmpty()) {
            String trimmedLong = Util.fromHtmlText(longDesc).toString().trim();

            if (!trimmedLong.equals(trimmedShort)) {
                finalText.append("\n\n");
                finalText.append(trimmedLong);
            }
        }
        // Replaces any text built by an earlier call rather than adding to it.
        builtText = finalText.toString();
    }

    @SuppressWarnings("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_cache_desc_standard, container, false);
        ButterKnife.bind(this, v);
        // Arguments take precedence: when they are present, builtText is ignored even if
        // combineDescriptions was called.
        if (getArguments() != null) {
            String fullText = getArguments().getString(EXTRA_GEOCACHE_FULL_DESCRIPTION_TEXT);
            geocacheDescription.setText(fullText);
        } else {
            geocacheDescription.setText(builtText);
        }
        return v;
    }
}
