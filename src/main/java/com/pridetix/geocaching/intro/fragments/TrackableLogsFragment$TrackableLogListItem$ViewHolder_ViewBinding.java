/*
 * Fills the six view fields of a trackable log row's ViewHolder from the row layout and clears
 * them again in unbind; the ViewHolder constructor's ButterKnife.bind call creates one for each
 * inflated row.
 */
package com.pridetix.geocaching.intro.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridetix.geocaching.intro.R;

public class TrackableLogsFragment$TrackableLogListItem$ViewHolder_ViewBinding<T extends TrackableLogsFragment.TrackableLogListItem.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Every id must be present in the row layout; the avatar is looked up as an ImageView and the
   * other five as TextViews, and the quoted text names the field in any lookup error.
   */
  public TrackableLogsFragment$TrackableLogListItem$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.tb_log_owner_avatar, "field 'avatar'", ImageView.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.tb_log_owner_name, "field 'user'", TextView.class);
    target.logType = Utils.findRequiredViewAsType(source, R.id.tb_log_action, "field 'logType'", TextView.class);
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.tb_log_date, "field 'timestamp'", TextView.class);
    target.logText = Utils.findRequiredViewAsType(source, R.id.tb_log_note_in_tb_list_item, "field 'logText'", TextView.class);
    target.photosLink = Utils.findRequiredViewAsType(source, R.id.photos_link, "field 'photosLink'", TextView.class);
  }

  /**
   * Clears the six fields and then the target, so a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.user = null;
    target.logType = null;
    target.timestamp = null;
    target.logText = null;
    target.photosLink = null;

    this.target = null;
  }
}
