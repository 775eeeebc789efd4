/*
 * Opens the full-screen image viewer for an attachment's URI when its image is tapped, using the
 * context held by the AttachmentSubscriber that created it.
 */
package com.pridetix.geocaching.intro.messagecenter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.pridetix.geocaching.intro.activities.FullImageViewer;

class ImageClickListener implements View.OnClickListener {
    final AttachmentSubscriber attachmentSubscriber;
    final Uri uri;

    ImageClickListener(AttachmentSubscriber attachmentSubscriber, Uri uri) {
        this.attachmentSubscriber = attachmentSubscriber;
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        Context context = attachmentSubscriber.context;
        context.startActivity(FullImageViewer.newIntent(context, uri));
    }
}
