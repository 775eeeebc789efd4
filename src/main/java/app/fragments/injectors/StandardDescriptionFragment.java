/*
 * Shows one block of description text in a view inflated from CacheDescStandardBinding. The text
 * comes either from the fragment arguments set by newInstanceWithText or from the text field
 * filled by buildText or updateAndDisplayText, and onCreateView uses the arguments whenever they
 * exist. The binding lives only from onCreateView to onDestroyView, so the update methods reach
 * the view only in that window.
 */
package app.fragments.injectors;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.CacheDescStandardBinding;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.fragments.BaseFragment;
import com.pridetix.geocaching.intro.util.Util;

public class StandardDescriptionFragment extends BaseFragment {
    /**
     * Combined description; starts empty and reaches the view only when the fragment has no
     * arguments.
     */
    private String text;
    private CacheDescStandardBinding binding;

    public StandardDescriptionFragment() {
        text = "";
    }

    public static StandardDescriptionFragment newInstance() {
        return new StandardDescriptionFragment();
    }

    public static StandardDescriptionFragment newInstanceWithText(String text) {
        StandardDescriptionFragment fragment = new StandardDescriptionFragment();
        Bundle args = new Bundle();
        args.putString("com.pridetix.geocaching.intro.fragments.DescriptionStandardFragment.standard_full_text", text);
        fragment.setArguments(args);
        return fragment;
    }

    public String getTitle(Context context) {
        return context.getString(R.string.page_title_text_view);
    }

    /**
     * Writes only the text field, not the view. Each non-empty part goes through
     * Util.fromHtmlToText and is trimmed, and the long part follows a blank line unless it equals
     * the short one. Example: if both give "Hi", text is "Hi"; if the long one gives "More", it is
     * "Hi\n\nMore"; with an empty short part it is "\n\nMore". A null argument throws
     * NullPointerException at isEmpty.
     */
    public void buildText(String shortDesc, String longDesc) {
        StringBuilder sb = new StringBuilder();
        String shortDescTrimmed = "";

        if (!shortDesc.isEmpty()) {
            shortDescTrimmed = Util.fromHtmlToText(shortDesc).toString().trim();
            sb.append(shortDescTrimmed);
        }

        if (!longDesc.isEmpty()) {
            String longDescTrimmed = Util.fromHtmlToText(longDesc).toString().trim();
            if (!longDescTrimmed.equals(shortDescTrimmed)) sb.append("\n\n").append(longDescTrimmed);
        }

        this.text = sb.toString();
    }

    /**
     * Changes only the view, not the text field, so a recreated view without arguments shows the
     * field's older value again.
     */
    public void updateText(String updatedText) {
        if(binding != null) binding.description.setText(updatedText);
    }

    /**
     * Same combining rules as buildText, then pushes the result to the view when one exists;
     * otherwise it appears at the next onCreateView if there are no arguments.
     */
    public void updateAndDisplayText(String shortDesc, String longDesc) {
        StringBuilder sb = new StringBuilder();
        String shortDescTrimmed = "";

        if (!shortDesc.isEmpty()) {
            shortDescTrimmed = Util.fromHtmlToText(shortDesc).toString().trim();
            sb.append(shortDescTrimmed);
        }

        if (!longDesc.isEmpty()) {
            String longDescTrimmed = Util.fromHtmlToText(longDesc).toString().trim();
            if (!longDescTrimmed.equals(shortDescTrimmed)) sb.append("\n\n").append(longDescTrimmed);
        }

        this.text = sb.toString();
        if (binding != null) {
            binding.description.setText(this.text);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CacheDescStandardBinding.inflate(inflater, container, false);
        if (getArguments() != null) {
            String text = getArguments().getString("com.pridetix.geocaching.intro.fragments.DescriptionStandardFragment.standard_full_text");
            binding.description.setText(text);
        } else {
            binding.description.setText(this.text);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view so the update methods skip the view while it is gone.
        binding = null;
    }
}
