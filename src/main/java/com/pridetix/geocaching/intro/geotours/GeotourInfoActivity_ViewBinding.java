/*
 * ButterKnife binding for GeotourInfoActivity. The constructor looks up eleven views by id in the
 * given root and assigns them to the activity's fields, and unbind sets those fields back to null.
 * Each lookup is required and typed, so a missing id or a view of the wrong type fails when the
 * binding is constructed. The binding keeps the activity as its target; unbinding clears that
 * target, so a second call is rejected.
 */
package com.pridetix.geocaching.intro.geotours;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pridetix.geocaching.intro.R;

public class GeotourInfoActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check in unbind turns a repeated call into an IllegalStateException.
     */
    private GeotourInfoActivity target;

    public GeotourInfoActivity_ViewBinding(GeotourInfoActivity activity, View view) {
        this.target = activity;
        activity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        activity.viewPager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        activity.tbIcon = Utils.findRequiredViewAsType(view, R.id.tb_icon, "field 'tbIcon'", ImageView.class);
        activity.icon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'icon'", ImageView.class);
        activity.header = Utils.findRequiredViewAsType(view, R.id.header_image, "field 'header'", ImageView.class);
        activity.progress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progress'", ProgressBar.class);
        activity.errorRetry = Utils.findRequiredViewAsType(view, R.id.ll_error_retry, "field 'errorRetry'", LinearLayout.class);
        activity.retry = Utils.findRequiredViewAsType(view, R.id.text_retry, "field 'retry'", TextView.class);
        activity.textName = Utils.findRequiredViewAsType(view, R.id.name, "field 'textName'", TextView.class);
        activity.subtext = Utils.findRequiredViewAsType(view, R.id.cache_id, "field 'subtext'", TextView.class);
        activity.rowTwo = Utils.findRequiredViewAsType(view, R.id.row_two, "field 'rowTwo'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        GeotourInfoActivity activity = this.target;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields marks this binding as used, so any later unbind
        // hits the check above.
        this.target = null;
        activity.tabLayout = null;
        activity.viewPager = null;
        activity.tbIcon = null;
        activity.icon = null;
        activity.header = null;
        activity.progress = null;
        activity.errorRetry = null;
        activity.retry = null;
        activity.textName = null;
        activity.subtext = null;
        activity.rowTwo = null;
    }
}
