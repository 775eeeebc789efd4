/*
 * Binds VideoActivity's frame, progress bar and video view from a root view by id, and keeps the
 * activity so that unbind can null the three fields afterwards.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;

import c2.b_2;

import com.pridetix.geocaching.intro.R;

public class VideoActivity_ViewBinding implements Unbinder {
    private VideoActivity target;

    public VideoActivity_ViewBinding(VideoActivity videoActivity, View view) {
        this.target = videoActivity;
        videoActivity.frame = b_2.d(view, R.id.frame, "field 'frame'", RelativeLayout.class);
        videoActivity.progressBar = b_2.d(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        videoActivity.video = b_2.d(view, R.id.video, "field 'video'", VideoView.class);
    }

    @Override
    public void unbind() {
        VideoActivity target = this.target;
        // The stored target is cleared before the fields, so after unbind the binding holds no
        // reference to the activity.
        this.target = null;
        target.frame = null;
        target.progressBar = null;
        target.video = null;
    }
}
