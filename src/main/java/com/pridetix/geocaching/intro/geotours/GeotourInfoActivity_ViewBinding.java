package com.pridetix.geocaching.intro.geotours;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import c2.b_2;

import com.google.android.material.tabs.TabLayout;
import com.pridetix.geocaching.intro.R;

public class GeotourInfoActivity_ViewBinding implements Unbinder {
    public GeotourInfoActivity_ViewBinding(GeotourInfoActivity activity, View view) {
        activity.tabLayout = b_2.d(view, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        activity.viewPager = b_2.d(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        activity.tbIcon = b_2.d(view, R.id.tb_icon, "field 'tbIcon'", ImageView.class);
        activity.icon = b_2.d(view, R.id.icon, "field 'icon'", ImageView.class);
        activity.header = b_2.d(view, R.id.header_image, "field 'header'", ImageView.class);
        activity.progress = b_2.d(view, R.id.progress, "field 'progress'", ProgressBar.class);
        activity.errorRetry = b_2.d(view, R.id.ll_error_retry, "field 'errorRetry'", LinearLayout.class);
        activity.retry = b_2.d(view, R.id.text_retry, "field 'retry'", TextView.class);
        activity.textName = b_2.d(view, R.id.name, "field 'textName'", TextView.class);
        // R.id.cache_id is bound to subtext, which shows favorite points.
        activity.subtext = b_2.d(view, R.id.cache_id, "field 'subtext'", TextView.class);
        activity.rowTwo = b_2.d(view, R.id.row_two, "field 'rowTwo'", ConstraintLayout.class);
    }
}
