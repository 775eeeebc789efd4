/*
 * Fills the seven view fields of a log list item's ViewHolder from a row view, pairing each
 * resource id with a field, and clears them on unbind. The constructor and unbind pair once per
 * binding: after unbind has nulled the stored target, any later unbind call throws
 * IllegalStateException.
 */
package com.pridetix.geocaching.intro.trackables.logs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import c2.b_2;

import com.pridetix.geocaching.intro.R;

public class TrackableLogsFragment$TrackableLogListItem$ViewHolder_ViewBinding implements Unbinder {
  private TrackableLogsFragment.TrackableLogListItem.ViewHolder target;

  public TrackableLogsFragment$TrackableLogListItem$ViewHolder_ViewBinding(TrackableLogsFragment.TrackableLogListItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each call passes the source view, an id, a field description and the expected class to
    // b_2.d, and its result goes straight into the holder's field.
    target.avatar = b_2.d(source, R.id.image_view_user_avatar, "field 'avatar'",
        ImageView.class);
    target.user = b_2.d(source, R.id.text_view_user_name, "field 'user'",
        TextView.class);
    target.actionContext = b_2.d(source, R.id.image_view_action_context, "field 'actionContext'",
        ImageView.class);
    target.loggedEvent = b_2.d(source, R.id.text_view_event, "field 'loggedEvent'",
        TextView.class);
    target.logText = b_2.d(source, R.id.text_view_user_message, "field 'logText'",
        TextView.class);
    target.photosLinkText = b_2.d(source, R.id.text_view_view_photos, "field 'photosLinkText'",
        TextView.class);
    target.viewPhotosLayout = b_2.d(source, R.id.linear_layout_view_photos_group, "field 'viewPhotosLayout'",
        LinearLayout.class);
  }

  @Override
  public void unbind() {
    TrackableLogsFragment.TrackableLogListItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target before the fields makes a repeated unbind fail at the null check
    // above.
    this.target = null;

    target.avatar = null;
    target.user = null;
    target.actionContext = null;
    target.loggedEvent = null;
    target.logText = null;
    target.photosLinkText = null;
    target.viewPhotosLayout = null;
  }
}
