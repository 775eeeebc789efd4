/*
 * Opens an attachment when tapped: it starts the activity from FullImageViewer.createIntent, using
 * the subscriber's context and the original, unresized attachment URI.
 */
package com.pridetix.geocaching.intro.messagecenter;

import android.net.Uri;
import android.view.View;

import com.pridetix.geocaching.intro.activities.FullImageViewer;

class AttachmentClickListener implements View.OnClickListener {

	final AttachmentImageSubscriber subscriber;
	final Uri uri;

	AttachmentClickListener(AttachmentImageSubscriber subscriber, Uri uri) {
		this.subscriber = subscriber;
		this.uri = uri;
	}

	@Override
	public void onClick(View v) {
		subscriber.context.startActivity(FullImageViewer.createIntent(subscriber.context, uri));
	}
}
