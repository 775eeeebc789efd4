/*
 * Connects each ButterKnife-bound field of a SummaryTray to the view with the matching id inside
 * the source view, and clears those fields again on unbind. The constructor looks up all seventeen
 * views at once. A missing id, or a view of the wrong type, makes the lookup throw with the
 * field's name in the message.
 */
package com.pridetix.geocaching.intro.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pridetix.geocaching.intro.R;

/**
 * Generic over T, so the same binder also serves subclasses of SummaryTray.
 */
public class SummaryTray_ViewBinding<T extends SummaryTray> implements Unbinder {
  protected T target;

  public SummaryTray_ViewBinding(T target, View source) {
    this.target = target;

    target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.offlineIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_offline, "field 'offlineIcon'", ImageView.class);
    target.pmTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pm_cache_type, "field 'pmTitle'", TextView.class);
    target.pmTypeExplain = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pm_type_explain, "field 'pmTypeExplain'", TextView.class);
    target.trayPin = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tray_pin, "field 'trayPin'", ImageView.class);
    // pmTray and summaryTray are plain Views, so no type is checked for them.
    target.pmTray = butterknife.internal.Utils.findRequiredView(source, R.id.go_premium_tray, "field 'pmTray'");
    target.summaryTray = butterknife.internal.Utils.findRequiredView(source, R.id.cache_summary_tray, "field 'summaryTray'");
    target.action = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
    target.typeLabel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.type_label, "field 'typeLabel'", TextView.class);
    target.status = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_status, "field 'status'", TextView.class);
    target.code = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_code, "field 'code'", TextView.class);
    target.favCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fav_count, "field 'favCount'", TextView.class);
    target.tbCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tb_count, "field 'tbCount'", TextView.class);
    target.eventDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.event_date, "field 'eventDate'", TextView.class);
    target.distance = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.buttonLearnMore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.learn_more_button, "field 'buttonLearnMore'", Button.class);
    target.buttonUpgrade = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.upgrade_button, "field 'buttonUpgrade'", Button.class);
  }

  /**
   * Sets every field it filled back to null, then drops the target. A second call throws because
   * the target is already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.offlineIcon = null;
    target.pmTitle = null;
    target.pmTypeExplain = null;
    target.trayPin = null;
    target.pmTray = null;
    target.summaryTray = null;
    target.action = null;
    target.typeLabel = null;
    target.status = null;
    target.code = null;
    target.favCount = null;
    target.tbCount = null;
    target.eventDate = null;
    target.distance = null;
    target.buttonLearnMore = null;
    target.buttonUpgrade = null;

    this.target = null;
  }
}
