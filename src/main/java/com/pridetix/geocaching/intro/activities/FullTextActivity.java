/*
 * Shows a text in full on tabbed pages: an optional HTML page and a standard-text page that is
 * always present. newIntent packs the standard text, the HTML text and the title into extras;
 * onCreate reads them back, adds one page for each available form through
 * FragmentTabAdapter.TabPage, and then connects the pager to the tabs.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.adapters.FragmentTabAdapter;
import com.pridetix.geocaching.intro.fragments.DescriptionStandardFragment;
import com.pridetix.geocaching.intro.fragments.DescriptionWebViewFragment;

public class FullTextActivity extends FragmentPagerActivity {
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.pager)
    ViewPager pager;
    private String standardText;
    private String htmlText;

    /**
     * The extra keys here must match the ones onCreate reads; a null htmlText means the activity
     * shows only the standard page.
     */
    public static Intent newIntent(Context context, String standardText, String htmlText, String title) {
        Intent intent = new Intent(context, FullTextActivity.class);
        intent.putExtra("com.pridetix.geocaching.intro.activities.FullTextActivity.standard_full_text", standardText);
        intent.putExtra("com.pridetix.geocaching.intro.activities.FullTextActivity.html_full_text", htmlText);
        intent.putExtra("com.pridetix.geocaching.intro.activities.FullTextActivity.full_text_screen_title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_tabs);
        getSupportActionBar().u(0);
        ButterKnife.bind(this);
        // With no extras at all, both texts and the title stay unset, and only the standard page
        // is built, from a null text.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            standardText = extras.getString("com.pridetix.geocaching.intro.activities.FullTextActivity.standard_full_text");
            htmlText = extras.getString("com.pridetix.geocaching.intro.activities.FullTextActivity.html_full_text");
            setTitle(extras.getString("com.pridetix.geocaching.intro.activities.FullTextActivity.full_text_screen_title"));
        }

        // When HTML is present it becomes the first tab; without it the tab strip is hidden,
        // because the standard view is then the only page.
        if (htmlText != null) {
            addPage(new FragmentTabAdapter.TabPage<DescriptionWebViewFragment>(getString(R.string.page_title_web_view)) {
                @Override
                protected DescriptionWebViewFragment createFragment() {
                    return DescriptionWebViewFragment.newInstanceWithHtml(htmlText);
                }
            });
        } else {
            tabs.setVisibility(View.GONE);
        }

        // The standard page is always added, after the web page when one exists.
        addPage(new FragmentTabAdapter.TabPage<DescriptionStandardFragment>(getString(R.string.page_title_standard_view)) {
            @Override
            protected DescriptionStandardFragment createFragment() {
                return DescriptionStandardFragment.newInstanceWithText(standardText);
            }
        });

        // Called after every page is added, so the pager and tabs are set up with the full page
        // list.
        setupPager(pager, tabs);
    }
}
